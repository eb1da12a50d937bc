/*
 * Adapts the picture picker's ImageEngine callbacks to Glide and is served as one shared instance
 * from get(). Three of the four load callbacks go through ImageLoader.get().load, so the picker's
 * images get the same null checks and request-manager choice as the rest of the app. The sized
 * load and the pause/resume calls go straight to the request manager Glide picks for the given
 * context.
 */
package com.lanmenix.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine of the picture picker: Glide, as ImageLoader.
 */
public class ImageEngineProvider implements ImageEngine {
    private static final ImageEngineProvider INSTANCE = new ImageEngineProvider();

    public static ImageEngineProvider get() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.get().load(context, url, imageView);
    }

    /**
     * Calls Glide directly so that override can cap the decoded size at maxWidth by maxHeight;
     * this path skips ImageLoader's null checks on the context and the view.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        ImageLoader.get().load(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        ImageLoader.get().load(context, url, imageView);
    }

    /**
     * Pause and resume act on the request manager Glide picks for the given context, so a resume
     * reaches the requests a pause stopped only when both are given the same context.
     */
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
