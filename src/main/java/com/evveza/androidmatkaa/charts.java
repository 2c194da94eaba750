package com.evveza.androidmatkaa;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** A market's chart: the page at the "href" it is handed. */
public class charts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("href"));
    }
}
