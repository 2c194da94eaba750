package com.evveza.androidmatkaa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The host's part and the missing login's, shared by the tests and StartApp. */
class Host {

    static StubServer serve(Clock clock) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return new StubServer(8765, clock);
    }

    static SharedPreferences login(String mobile, String session) {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        preferences.edit().putString("mobile", mobile).putString("session", session).commit();
        return preferences;
    }

    /** Idles the main looper for a moment, letting Volley's and Glide's threads work. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    private static final List<ActivityController<?>> made = new ArrayList<>();

    /** Starts an activity as the host does; closeAll ends them, so none lives on into the next test. */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        made.add(controller);
        return controller;
    }

    static void closeAll() {
        made.forEach(ActivityController::close);
        made.clear();
    }

    static ActivityController<StarlineMain> start() throws InterruptedException {
        ActivityController<StarlineMain> controller = build(StarlineMain.class, null);
        waitFor(() -> controller.get().isFinishing() || controller.get().findViewById(R.id.swiperefresh).isShown());
        for (int i = 0; i < 20; i++) {
            step();
        }
        return controller;
    }

    /** The lock's session dialog while it shows: the one whose close button stands without a message. */
    static Dialog sessionDialog() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.msg) == null).findFirst().orElse(null);
    }

    /** Passes the app lock as a user does: the session dialog's button, then LockScreen's skip. */
    static void unlock(Activity home) {
        if (!Application.getIsLocked()) {
            return;
        }
        sessionDialog().findViewById(R.id.close).performClick();
        Intent lock = shadowOf(home).getNextStartedActivityForResult().intent;
        LockScreen screen = build(LockScreen.class, lock).get();
        screen.findViewById(R.id.skip).performClick();
        shadowOf(home).receiveResult(lock, shadowOf(screen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
