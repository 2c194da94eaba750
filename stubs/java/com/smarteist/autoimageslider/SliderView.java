package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the autoimageslider library's SliderView, which no registry here serves: a
 * ViewPager that pages the SliderViewAdapter it is given.
 */
public class SliderView extends ViewPager {

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        setAdapter(adapter);
    }
}
