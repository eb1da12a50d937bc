/*
 * One shared instance loads a URL into an image view through Glide, bound to the activity, with
 * the placeholder shown while loading and the error image on failure.
 */
package com.platform.usercenter.support.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading of the account centre's screens. */
public final class GlideManager {
    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    public void loadView(Activity activity, String url, int placeholder, int error, ImageView view) {
        Glide.with(activity).load(url).placeholder(placeholder).error(error).into(view);
    }
}
