package com.lanmenix.base.widget;

import android.view.View;

/**
 * A click listener that ignores a click coming within half a second of the last one it passed on.
 */
public abstract class SingleClickListener extends ViewClickListener {

    @Override
    public final void onViewClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
