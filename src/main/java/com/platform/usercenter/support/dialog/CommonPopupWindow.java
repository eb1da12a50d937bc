/*
 * A popup window sized to wrap its content, whose layout is inflated through the activity given at
 * construction. setContentView returns the popup, so a caller can inflate a layout and look up its
 * views in one chain.
 */
package com.platform.usercenter.support.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that shows one layout, wrapping its content.
 */
public class CommonPopupWindow extends PopupWindow {
    private final Activity mActivity;

    public CommonPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
    }

    public CommonPopupWindow setContentView(int layoutId) {
        setContentView(LayoutInflater.from(mActivity).inflate(layoutId, null));
        return this;
    }

    public View findViewById(int id) {
        // Returns null instead of failing when no layout has been set yet.
        return getContentView() == null ? null : getContentView().findViewById(id);
    }
}
