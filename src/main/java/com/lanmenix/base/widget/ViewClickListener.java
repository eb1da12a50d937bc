package com.lanmenix.base.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap within half a second.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
