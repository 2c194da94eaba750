package lib.kingja.switchbutton;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int disableColor = 0x7f04015c;

    public static final int selectedColor = 0x7f0403bc;

    public static final int selectedTab = 0x7f0403bd;

    public static final int strokeRadius = 0x7f040409;

    public static final int strokeWidth = 0x7f04040a;

    public static final int switchTabs = 0x7f04042f;

    public static final int textSize = 0x7f04048d;

    public static final int typeface = 0x7f0404df;

    private attr() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f110025;

    private string() {
    }
  }

  public static final class styleable {
    public static final int SwitchMultiButton_disableColor = 0;

    public static final int SwitchMultiButton_selectedColor = 1;

    public static final int SwitchMultiButton_selectedTab = 2;

    public static final int SwitchMultiButton_strokeRadius = 3;

    public static final int SwitchMultiButton_strokeWidth = 4;

    public static final int SwitchMultiButton_switchTabs = 5;

    public static final int SwitchMultiButton_textSize = 6;

    public static final int SwitchMultiButton_typeface = 7;

    public static final int[] SwitchMultiButton = {
      0x7f04015c, 0x7f0403bc, 0x7f0403bd,
      0x7f040409, 0x7f04040a, 0x7f04042f,
      0x7f04048d, 0x7f0404df
    };

    private styleable() {
    }
  }
}
