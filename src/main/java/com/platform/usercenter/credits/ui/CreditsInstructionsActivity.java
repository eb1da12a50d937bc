/*
 * Forwards the legacy credit-instructions entry to the credit market screen. It resolves the
 * instructions URL, passes it with the incoming extras, and closes itself immediately.
 */
package com.platform.usercenter.credits.ui;

import android.os.Bundle;

import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.veldatia.credits.CreditIntentHelper;
import com.veldatia.credits.CreditNavigator;

/**
 * 积分说明
 */
@Deprecated
public class CreditsInstructionsActivity extends CreditBaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditIntentHelper.parseIntentParams(this);

        String realUrl = CreditNavigator.getInstructionsUrl(this);

        Bundle bundle = new Bundle();
        bundle.putString("url", realUrl);
        // Incoming extras are merged after the resolved URL, so an incoming "url" extra replaces
        // it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        UCCreditAgent.startCreditMarketActivity(this, bundle);

        // Closes right away; the activity never shows a UI of its own.
        finish();
    }

}
