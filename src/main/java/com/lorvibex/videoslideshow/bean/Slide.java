/*
 * Holds one slide's drawable resource id, read by the pager adapter.
 */
package com.lorvibex.videoslideshow.bean;

public class Slide {

    private int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
