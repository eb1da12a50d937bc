/*
 * Sets a view's background drawable; passing null removes the background.
 */
package com.client.platform.opensdk.pay.download.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgroundUtil {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
