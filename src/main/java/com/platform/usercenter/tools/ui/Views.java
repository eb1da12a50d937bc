/*
 * Finds views with the result cast to the caller's type, and sets a click listener only when the
 * view exists.
 */
package com.platform.usercenter.tools.ui;

import android.app.Activity;
import android.view.View;

public final class Views {
    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException where the caller
        // assigns it.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void setViewClickListener(View parent, int id, View.OnClickListener listener) {
        View view = parent.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
