/*
 * Shows the activity's addScoreAnimView while the animation runs and hides it again when the
 * animation ends.
 */
package com.veldatia.credits;

import android.view.View;
import android.view.animation.Animation;

import com.platform.usercenter.credits.ui.CreditSignMainActivity;

/** The "+N" of a sign-in shows while its animation runs. */
public final class SignAnimationListener implements Animation.AnimationListener {
    private final CreditSignMainActivity activity;

    public SignAnimationListener(CreditSignMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.addScoreAnimView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
        activity.addScoreAnimView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
