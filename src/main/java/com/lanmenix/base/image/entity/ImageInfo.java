/*
 * Keeps an image URL together with its original width and height, which dealWH sets after
 * construction, and resizes a view's layout params to that aspect ratio. Both resize methods do
 * nothing until a positive size has been set in the dimension they divide by, because the fields
 * start at zero.
 */
package com.lanmenix.base.image.entity;

import android.view.View;
import android.view.ViewGroup;

/**
 * An image's URL with its original size, which sizes a view to the image's aspect ratio.
 */
public class ImageInfo {
    public String url;
    private float originalWidth;
    private float originalHeight;

    public ImageInfo(String url) {
        this.url = url;
    }

    public ImageInfo dealWH(float width, float height) {
        originalWidth = width;
        originalHeight = height;
        return this;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    /**
     * The height follows the image's ratio and is truncated: an image of 1200 by 800 at width 300
     * gives a height of 300*800/1200 = 200.
     */
    public void refreshViewWHByWidth(View view, int width) {
        if (view == null || originalWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = (int) (width * originalHeight / originalWidth);
        view.setLayoutParams(params);
    }

    /**
     * Mirror of refreshViewWHByWidth: an image of 1200 by 800 at height 400 gives a width of
     * 400*1200/800 = 600.
     */
    public void refreshViewWHByHeight(View view, int height) {
        if (view == null || originalHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = (int) (height * originalWidth / originalHeight);
        view.setLayoutParams(params);
    }
}
