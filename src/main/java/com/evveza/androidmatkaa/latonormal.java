/*
 * Applies a bundled Lato Regular typeface on construction, through the constructor used when
 * inflating from layout XML.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in Lato Regular. */
public class latonormal extends AppCompatTextView {

    public latonormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loads a new Typeface from the assets file for each view, and throws if that file is
        // absent.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/latonormal.ttf"));
    }
}
