package com.platform.usercenter.tools.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a second click within 500 ms of the last one handled.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long mLastClick = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClick >= MIN_INTERVAL) {
            mLastClick = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
