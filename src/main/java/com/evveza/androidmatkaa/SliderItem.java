package com.evveza.androidmatkaa;

import java.util.Map;

/** One banner of the home screen's slider: its image, and what it refers to. */
public class SliderItem {

    private String imageUrl, data, refer;
    private Map<String, String> params;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
