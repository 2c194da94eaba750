/*
 * Applies a bundled Lato Bold typeface on construction, through the two-argument constructor that
 * layout inflation uses.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in Lato Bold. */
public class latobold extends AppCompatTextView {

    public latobold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the font from assets again for every view built, and construction fails if the
        // asset file is absent.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/latobold.ttf"));
    }
}
