/*
 * Reacts to the sign-in screen's header scroll view. When the activity uses a translucent bar, it
 * turns the vertical offset into a 0 to 1 fraction of the app bar height. It then toggles the
 * score views at the halfway point and passes the fraction to the activity's toolbar update.
 */
package com.veldatia.credits;

import android.view.View;

import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.platform.usercenter.credits.ui.CreditSignMainActivity;
import com.platform.usercenter.credits.widget.HeadZoomScrollView;

public final class CreditSignScrollListener implements HeadZoomScrollView.OnScrollListener {
    public final CreditSignMainActivity signActivity;

    public CreditSignScrollListener(CreditSignMainActivity activity) {
        this.signActivity = activity;
    }

    @Override
    public final void onScroll(int l, int t, int oldl, int oldt) {
        CreditBaseActivity baseActivity = this.signActivity;
        if (!baseActivity.useTranslucentBar) {
            return;
        }
        int measuredHeight = baseActivity.appBarLayout.getMeasuredHeight();
        // The offset is clamped to the range 0 to height; with a 200px bar, t = 150 gives 0.75 and
        // hides the scores, and t = -20 gives 0.
        float min = (float) Math.min(Math.max(t, 0), measuredHeight) / measuredHeight;
        // Hide the score views once the header has scrolled past half its height
        if (min > 0.5d) {
            signActivity.creditScoreView.setVisibility(View.INVISIBLE);
            signActivity.creditScoreTextView.setVisibility(View.INVISIBLE);
        } else {
            signActivity.creditScoreView.setVisibility(View.VISIBLE);
            signActivity.creditScoreTextView.setVisibility(View.VISIBLE);
        }
        CreditSignMainActivity.updateToolbarByScroll(this.signActivity, min);
    }
}
