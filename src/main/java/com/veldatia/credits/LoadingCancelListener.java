package com.veldatia.credits;

import android.content.DialogInterface;

import com.platform.usercenter.credits.ui.CreditSignMainActivity;

/** Cancelling the sign page's loading leaves the page when it has nothing to show yet. */
public final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final CreditSignMainActivity activity;

    public LoadingCancelListener(CreditSignMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mCurrentDate == null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
