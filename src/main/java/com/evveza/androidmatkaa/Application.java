package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Keeps the app lock. The app is locked at a cold start and again once no activity of it is
 * started; LockScreen unlocks it. At start it applies the stored "dark_mode".
 */
public class Application extends android.app.Application {

    private static int started = 0;
    private static boolean isLocked = true;

    @Override
    public void onCreate() {
        super.onCreate();
        started = 0;
        isLocked = true;
        if (getSharedPreferences(constant.prefs, MODE_PRIVATE).getString("dark_mode", "0").equals("1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static void activityStarted() {
        started++;
    }

    public static void activityStopped() {
        started--;
        if (started <= 0) {
            started = 0;
            isLocked = true;
        }
    }

    public static boolean getIsLocked() {
        return isLocked;
    }

    public static void setIsLocked(boolean locked) {
        isLocked = locked;
    }
}
