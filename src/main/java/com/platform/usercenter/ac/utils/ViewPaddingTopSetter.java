/*
 * Gives a property animator a paddingTop property on one view. Only the top padding changes; the
 * other three sides are read back and kept.
 */
package com.platform.usercenter.ac.utils;

import android.view.View;

/** Animator target that sets a view's top padding ("paddingTop"). */
public class ViewPaddingTopSetter {
    private final View mView;

    public ViewPaddingTopSetter(View view) {
        mView = view;
    }

    public void setPaddingTop(int top) {
        mView.setPadding(mView.getPaddingLeft(), top, mView.getPaddingRight(), mView.getPaddingBottom());
    }

    public int getPaddingTop() {
        return mView.getPaddingTop();
    }
}
