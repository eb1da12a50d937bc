package com.platform.usercenter.mctools.ui;

import android.app.Activity;
import android.view.View;

public final class Views {
    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
