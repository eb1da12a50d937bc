/*
 * Base for popups built from one inflated layout. The constructor inflates the layout, makes the
 * popup focusable and dismissible by an outside touch, and then calls findViews and bindListeners
 * in that order. These hooks run before the subclass's own field initializers, so a field that has
 * an initializer is set again after the hooks and overwrites what they stored there.
 */
package com.lanmenix.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of one layout: findViews looks its views up, bindListeners sets their listeners. Shown
 * below an anchor at an offset.
 */
public abstract class CustomPopupWindow extends PopupWindow {

    /**
     * Holds a gravity value that callers pass to show.
     */
    public static class PopupGravity {
        public final int gravity;

        public PopupGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public CustomPopupWindow(Context context, int layoutId, int width, int height) {
        // The final true makes the popup focusable, so it receives key events, including back.
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        findViews();
        bindListeners();
    }

    protected abstract void findViews();

    protected abstract void bindListeners();

    public void show(View anchor, PopupGravity gravity, int xOffset, int yOffset) {
        // Shows the popup below the anchor, aligned to its bottom-left and shifted by xOffset and
        // yOffset in pixels.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public View getPopupView() {
        return getContentView();
    }

    public void dismissPopup() {
        dismiss();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void showAtAnchor(View anchor, PopupGravity gravity, int xOffset, int yOffset) {
        show(anchor, gravity, xOffset, yOffset);
    }
}
