/*
 * Sends image loads to Glide from callers that hold a context or a view as a plain Object. Every
 * public load, under each of its alias names, ends in one of three methods. Each of those skips
 * the call when the context or the target is null, picks a request manager by the context's
 * runtime type in with, and casts the target to ImageView. The variants either add placeholder and
 * error drawables or load a resource id instead of a URL.
 */
package com.lanmenix.base.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads images into ImageViews through Glide. The context may be a Context, an Activity, a
 * Fragment or a View.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    /**
     * Checks the Fragment and View cases first and casts anything else to Context, so an Activity
     * lands in the last branch and an Object of any other type throws ClassCastException.
     */
    private static RequestManager with(Object context) {
        if (context instanceof Fragment) {
            return Glide.with((Fragment) context);
        }
        if (context instanceof View) {
            return Glide.with((View) context);
        }
        return Glide.with((Context) context);
    }

    /**
     * A null context or view makes this a silent no-op, while a non-null target that is not an
     * ImageView throws at the cast.
     */
    public void load(Object context, String url, Object imageView) {
        if (context != null && imageView != null) {
            with(context).load(url).into((ImageView) imageView);
        }
    }

    /**
     * placeholderRes is shown while the load runs and errorRes replaces it if the load fails; both
     * are drawable resource ids.
     */
    public void load(Object context, String url, Object imageView, int placeholderRes, int errorRes) {
        if (context != null && imageView != null) {
            with(context).load(url).placeholder(placeholderRes).error(errorRes).into((ImageView) imageView);
        }
    }

    public void loadImage(Object context, String url, Object imageView) {
        load(context, url, imageView);
    }

    public void loadUrl(Object context, String url, Object imageView) {
        load(context, url, imageView);
    }

    public void display(Object context, String url, Object imageView) {
        load(context, url, imageView);
    }

    public void displayWithDefault(Object context, String url, Object imageView, int placeholderRes, int errorRes) {
        load(context, url, imageView, placeholderRes, errorRes);
    }

    public void loadResource(Object context, int resId, Object imageView) {
        if (context != null && imageView != null) {
            with(context).load(resId).into((ImageView) imageView);
        }
    }

    public void displayResource(Object context, int resId, Object imageView) {
        loadResource(context, resId, imageView);
    }
}
