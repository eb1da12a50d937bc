/*
 * What the SDK's agent offers its host. UCCreditAgent.Builder keeps the agent that init returns.
 * The start methods open screens described by a Bundle, getSignInfo queries today's sign-in state,
 * and the preload methods switch preloading on or off and refresh it.
 */
package com.platform.usercenter.credits.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.mcbasic.mvvm.Resource;

/** What the credits SDK offers its host. */
public interface CreditAgentInterface {
    /**
     * UCCreditAgent.Builder.build calls this with the phone's region on every build.
     */
    CreditAgentInterface init(Context context, String region);

    LiveData<Resource<CreditSignInBean>> getSignInfo(Context context);

    void startCreditMarketActivity(Context context, Bundle bundle);

    void startTranslucentWebActivity(Context context, Bundle bundle);

    void startCreditSignActivity(Context context, Bundle bundle);

    void startCreditHistoryActivity(Context context, Bundle bundle);

    void startCreditInstructionsActivity(Context context, Bundle bundle);

    void startMemberActivity(Context context, Bundle bundle);

    void setPreloadEnable(boolean enable);

    void refreshPreload();

    /**
     * Returns the market page as a Fragment to embed, instead of starting an Activity.
     */
    Fragment getCreditMarketFragment(Context context, Bundle bundle);
}
