package com.evveza.androidmatkaa;

import androidx.appcompat.app.AppCompatActivity;

/** A screen of the larger program, not in this repository: registered so that the home screen opens it. */
public class passbook extends AppCompatActivity {
}
