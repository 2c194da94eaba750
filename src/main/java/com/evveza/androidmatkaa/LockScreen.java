/*
 * Gates the app behind an MPIN kept in the shared preferences file. onCreate reads "mpin" once and
 * sets the title and the skip button from it. The submit and skip buttons both end in unlock,
 * which saves the editor it is given, clears the lock flag in Application and finishes with
 * RESULT_OK.
 */
package com.evveza.androidmatkaa;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The MPIN screen behind the app lock. With an "mpin" stored, the user enters it. With none, the
 * user sets a 4-digit MPIN or skips; either stores "is_pin_asked" as "true". Unlocking finishes
 * with RESULT_OK.
 */
public class LockScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        SharedPreferences preferences = getSharedPreferences(constant.prefs, MODE_PRIVATE);
        // An empty string means no MPIN is set. The lambdas capture this value, so an MPIN stored
        // while the screen is open is not seen until a new screen is built.
        String mpin = preferences.getString("mpin", "");
        EditText pin = (EditText) findViewById(R.id.pin);
        TextView title = (TextView) findViewById(R.id.title);
        View skip = findViewById(R.id.skip);

        title.setText(mpin.isEmpty() ? "Set a 4-digit MPIN" : "Enter your MPIN");
        skip.setVisibility(mpin.isEmpty() ? View.VISIBLE : View.GONE);
        // Skip records "is_pin_asked" without storing any MPIN, and it can only be pressed in
        // setup mode because it is hidden otherwise.
        skip.setOnClickListener(v -> unlock(preferences.edit().putString("is_pin_asked", "true")));

        findViewById(R.id.submit).setOnClickListener(v -> {
            String entered = pin.getText().toString();
            // With a stored MPIN, only an exact string match unlocks. A wrong entry just changes
            // the title and leaves the screen open for another try.
            if (!mpin.isEmpty()) {
                if (entered.equals(mpin)) {
                    unlock(preferences.edit());
                } else {
                    title.setText("Wrong MPIN");
                }
            } else if (entered.length() == 4 && TextUtils.isDigitsOnly(entered)) {
                unlock(preferences.edit().putString("is_pin_asked", "true").putString("mpin", entered));
            } else {
                title.setText("The MPIN has 4 digits");
            }
        });
    }

    private void unlock(SharedPreferences.Editor editor) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the lock flag and result are set without waiting for the write.
        editor.apply();
        Application.setIsLocked(false);
        setResult(RESULT_OK);
        finish();
    }
}
