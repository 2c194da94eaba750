/*
 * Drives the app under Robolectric through its normal start path. It then waits for the first
 * slider banner to load, prints the visible texts of the whole window and renders that window to a
 * PNG. The printing walks the view tree recursively; the rendering draws the decor view into a
 * bitmap of its laid-out size.
 */
package com.evveza.androidmatkaa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Clock;

import stub.StubServer;

/**
 * Starts the app as a device would (README: "Start"): the stub server, a stub user's login, the
 * home screen past the app lock. Prints what the home screen shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = Host.serve(Clock.systemDefaultZone());
        Host.login("9876543210", "s1");
        StarlineMain home = Host.start().get();
        Host.unlock(home);
        View banner = ((ViewGroup) home.findViewById(R.id.imageSlider)).getChildAt(0);
        // Without this wait the screenshot could show the first slider page with no image yet.
        Host.waitFor(() -> ((ImageView) banner).getDrawable() != null);
        View root = home.getWindow().getDecorView();
        print(root);
        // The size comes from the decor view after layout, which the w400dp-h800dp qualifier
        // fixes; native graphics mode is what lets draw produce real pixels here.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        server.stop();
    }

    /**
     * Depth-first in child order: a TextView prints only if it and its ancestors are shown and its
     * text is non-empty. The loop condition doubles as the ViewGroup check, so a leaf runs no
     * iterations.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
