/*
 * Lets one animated value set the same top margin on several views at once. getViewTopMargin reads
 * a view's current margin, for example as the animation's start value.
 */
package com.platform.usercenter.ac.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Animator target that sets the top margin of its views ("topMargin"). */
public class ViewTopMarginSetter {
    private final List<View> mViews = new ArrayList<>();

    public void addView(View view) {
        mViews.add(view);
    }

    public void setTopMargin(int margin) {
        for (View view : mViews) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views whose layout params carry no margins are skipped. setLayoutParams is called so
            // the changed margin leads to a new layout.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
                view.setLayoutParams(params);
            }
        }
    }

    public static int getViewTopMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Gives 0 for a view without margin params.
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }
}
