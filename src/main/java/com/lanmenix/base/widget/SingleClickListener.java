package com.lanmenix.base.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within half a second of the last one it passed on.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500L;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
