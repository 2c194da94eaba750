package com.evveza.androidmatkaa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A market screen of the larger program, not in this repository. Here it shows the "market" it
 * is handed as its title.
 */
public class starline_timings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("market"));
    }
}
