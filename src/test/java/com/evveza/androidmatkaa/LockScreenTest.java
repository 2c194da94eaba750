/*
 * Drives LockScreen directly under Robolectric in both of its modes. Each case types into the PIN
 * field and clicks submit, then checks whether the screen finished, the result code, what was
 * stored and the Application lock flag.
 */
package com.evveza.androidmatkaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The preferences outlive single screens within a test, so storing "mpin" switches the mode of
     * every screen built after it.
     */
    SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);

    /**
     * Builds a fresh screen on each call so the stored MPIN is read anew, then submits
     * synchronously through performClick.
     */
    private LockScreen enter(String pin) {
        LockScreen screen = Robolectric.buildActivity(LockScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.pin)).setText(pin);
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void storedMpinMustMatch() {
        // commit writes synchronously, so the MPIN is in place before enter builds the screen that
        // reads it.
        preferences.edit().putString("mpin", "4321").commit();
        LockScreen wrong = enter("1111");
        assertFalse(wrong.isFinishing());
        assertEquals("Wrong MPIN", ((TextView) wrong.findViewById(R.id.title)).getText().toString());
        // Application.onCreate starts the flag at true, and a wrong entry must leave it that way.
        assertTrue(Application.getIsLocked());

        LockScreen right = enter("4321");
        assertTrue(right.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertFalse(Application.getIsLocked());
    }

    @Test
    public void withoutMpinTheUserSetsOneOfFourDigits() {
        // Two digits are rejected and the screen stays open. Four digits then store the MPIN, set
        // "is_pin_asked" and unlock in one step.
        assertFalse(enter("12").isFinishing());
        LockScreen set = enter("2468");
        assertTrue(set.isFinishing());
        assertEquals("2468", preferences.getString("mpin", null));
        assertEquals("true", preferences.getString("is_pin_asked", null));
        assertFalse(Application.getIsLocked());
    }
}
