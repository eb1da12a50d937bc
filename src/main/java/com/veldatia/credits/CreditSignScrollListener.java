package com.veldatia.credits;

import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.platform.usercenter.credits.ui.CreditSignMainActivity;
import com.platform.usercenter.credits.widget.HeadZoomScrollView;

public final class CreditSignScrollListener implements HeadZoomScrollView.OnScrollListener {
    public final CreditSignMainActivity signActivity;

    public CreditSignScrollListener(CreditSignMainActivity activity) {
        this.signActivity = activity;
    }

    @Override
    public final void onScroll(int i, int i2, int i3, int i4) {
        CreditBaseActivity baseActivity = this.signActivity;
        // Without the translucent bar neither score visibility nor toolbar changes on scroll.
        if (!baseActivity.useTranslucentBar) {
            return;
        }
        int measuredHeight = baseActivity.appBarLayout.getMeasuredHeight();
        // Scroll offset clamped to 0..header height, as a fraction: height 200, offset 150 gives
        // 0.75; overscroll below 0 gives 0.
        float min = (float) Math.min(Math.max(i2, 0), measuredHeight) / measuredHeight;
        // Hide the score views once the header has scrolled past half its height
        if (min > 0.5d) {
            CreditSignMainActivity creditSignMainActivity2 = this.signActivity;
            creditSignMainActivity2.creditScoreView.setVisibility(4);
            creditSignMainActivity2.creditScoreTextView.setVisibility(4);
        } else {
            CreditSignMainActivity creditSignMainActivity3 = this.signActivity;
            creditSignMainActivity3.creditScoreView.setVisibility(0);
            creditSignMainActivity3.creditScoreTextView.setVisibility(0);
        }
        // The toolbar gets the same 0..1 ratio that picks the score visibility.
        CreditSignMainActivity.updateToolbarByScroll(this.signActivity, min);
    }
}
