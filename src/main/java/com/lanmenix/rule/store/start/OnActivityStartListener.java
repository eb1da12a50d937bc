/*
 * Declares what the host must answer: intents for the app store, the main screen, account info and
 * settings; a pay helper for each channel string; support checks and a page opener for a separate
 * pay; the app-store launch; location; an extra agreement dialog; and callbacks that start the
 * account, credits, login, main (optionally on a store tab) and settings screens. An intent getter
 * may answer null, as StoreActivityStartListener does for settings, so callers must check for it
 * before starting anything.
 */
package com.lanmenix.rule.store.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.rule.common.other.CommonSingleListener;
import com.lanmenix.rule.store.location.CommonLocationListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;

/**
 * Hooks the host program gives the store's redirect router.
 */
public interface OnActivityStartListener {
    Intent getAppStoreIntent(Context context);

    Intent getMainIntentWithContent(String content);

    Intent getAccountInfoIntentWithContent();

    Intent getSetIntentWithContent();

    /**
     * Returns the helper for a channel name, or null when the host has none for that channel.
     */
    CommonPayHelper getPayHelper(String payChannel);

    String getWC_AI();

    boolean isNeedShowUserAgreementAdditionalFunctionDialog();

    boolean showUserAgreementAdditionalFunctionDialog(Activity activity, CommonSingleListener<Boolean> listener);

    boolean isSupportHeyTapPay(Context context);

    void openHeytapPayPage(Context context, String json);

    void openOppoAppStore(Context context);

    void onAccountInfoActivityStart(Activity activity);

    void onCoinsCnDetailActivityStart(Activity activity);

    void startLocation(Activity activity, CommonLocationListener listener);

    void onLoginActivityStart(Activity activity);

    void onMainActivityStart(Activity activity, boolean isShowAppStoreBack);

    void onMainActivityStartWithStoreTab(Activity activity, int tab, int innerTab, boolean isShowAppStoreBack);

    void onSetActivityStart(Activity activity);
}
