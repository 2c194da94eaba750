/*
 * Feeds the banner slider from a list that only grows through addItem. onCreateViewHolder builds
 * each page in code as a bare, full-size, centre-cropped ImageView. onBindViewHolder gives the
 * item's image URL to Glide.
 */
package com.evveza.androidmatkaa;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/** The banner slider's pages: one a SliderItem, its image loaded with Glide. */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private final Context context;
    private final ArrayList<SliderItem> items = new ArrayList<>();

    public SliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each addition refreshes the whole slider, so adding n banners one at a time causes n
     * refreshes.
     */
    public void addItem(SliderItem sliderItem) {
        items.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SliderAdapterVH(image);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Glide fetches the image away from the main thread and sets the drawable later, so a page
        // is blank until the load completes.
        Glide.with(context).load(items.get(position).getImageUrl()).into(viewHolder.image);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Holds its ImageView directly because the page view is that ImageView, with no layout to
     * search.
     */
    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        final ImageView image;

        SliderAdapterVH(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
