package com.lanmenix.base.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within {@link #MIN_INTERVAL_MS} of the last one it took.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;
    private long mLastClickTime = -MIN_INTERVAL_MS;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
