/*
 * Builds intents and starts screens for the store library. Every main-screen path goes through
 * mainIntent, so an existing MainActivity is reused and a requested tab travels as the "tab"
 * extra. Intents built on the holder's context rather than an activity carry
 * FLAG_ACTIVITY_NEW_TASK, because Android needs it to start an activity from a non-activity
 * context. A new pay helper is made on each request, while the separate pay path always uses the
 * second pay helper's shared get() instance. The credits screen reads its app code from AppConfig
 * and initialises CoinsHelper right before opening.
 */
package com.lanmenix.store.common.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.rule.common.other.CommonSingleListener;
import com.lanmenix.rule.store.location.CommonLocationListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.start.OnActivityStartListener;
import com.lanmenix.store.home.view.MainActivity;
import com.platform.usercenter.ui.AccountSettingActivity;
import com.rm.third.coins.CoinsHelper;
import com.rm.third.location.LocationHelper;
import com.rm.third.pay.AliPayHelper;
import com.rm.third.pay.HeyTapPayHelper;
import com.rm.third.pay.UnionPayHelper;
import com.rm.third.pay.WechatPayHelper;

import account.prefs.SignInStandIn;
import config.AppConfig;

/**
 * The program's answers to the store router's hooks: its main screen (a tab given as "tab"), the
 * account centre, the account's login, the app store, the pay helpers, the credits history (coins
 * detail) and the location. The program has no settings screen or extra agreement dialog: those
 * hooks answer none.
 */
public class StoreActivityStartListener implements OnActivityStartListener {
    /** Setting: the app's code at the credits service. */
    public static final String COINS_APP_CODE = "coins_app_code";

    @Override
    public Intent getAppStoreIntent(Context context) {
        // Asks for the details page of this very package through the market: scheme, which any
        // installed store app may handle.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The store-opening hook below may pass a plain Context, so the launch needs its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Answers null when no installed app can handle the link, so callers must check;
        // startActivity on an unresolved intent would throw ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    /**
     * content is a push's JSON; a tabPosition in its extra picks the tab.
     */
    @Override
    public Intent getMainIntentWithContent(String content) {
        // Built on the holder's context rather than an activity, so the new-task flag is added on
        // top of mainIntent's clear-top and single-top flags.
        Intent intent = mainIntent(AppContextHolder.get()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty content skips parsing and yields the plain main intent with no tab.
        JSONObject push = TextUtils.isEmpty(content) ? null : JSON.parseObject(content);
        // The extra is read as a string and parsed a second time below.
        String extra = push == null ? null : push.getString("extra");
        // Only an extra that contains a brace is parsed: for example, an extra of
        // {"tabPosition":3} gives tab 3, while plain text such as "promo" gives no tab.
        JSONObject extraJson = TextUtils.isEmpty(extra) || !extra.contains("{") ? null : JSON.parseObject(extra);
        if (extraJson != null && extraJson.containsKey("tabPosition")) {
            // A null tabPosition value reads as 0, the home tab; this is the same "tab" extra that
            // MainPresent.dealIntentJump reads.
            intent.putExtra("tab", extraJson.getIntValue("tabPosition"));
        }
        return intent;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, drops screens above
     * it and delivers the intent to it instead of creating a second instance.
     */
    private static Intent mainIntent(Context context) {
        return new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public Intent getAccountInfoIntentWithContent() {
        // Opens the same screen as StoreRouter.toAccountCenter, but returns it as an intent for
        // the caller to start, hence the new-task flag.
        return new Intent(AppContextHolder.get(), AccountSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public Intent getSetIntentWithContent() {
        // There is no settings screen, so callers receive null and must not start it.
        return null;
    }

    @Override
    public CommonPayHelper getPayHelper(String payChannel) {
        // Channel names match exactly and case-sensitively, and each call makes a new helper; a
        // null or unknown channel falls through to null.
        if ("alipay".equals(payChannel)) {
            return new AliPayHelper();
        }
        if ("wechat".equals(payChannel)) {
            return new WechatPayHelper();
        }
        if ("unionpay".equals(payChannel)) {
            return new UnionPayHelper();
        }
        return null;
    }

    @Override
    public String getWC_AI() {
        return "";
    }

    @Override
    public boolean isNeedShowUserAgreementAdditionalFunctionDialog() {
        // The extra agreement dialog is never needed, so the show hook below never opens one.
        return false;
    }

    @Override
    public boolean showUserAgreementAdditionalFunctionDialog(Activity activity, CommonSingleListener<Boolean> listener) {
        // Answers false without ever calling the listener.
        return false;
    }

    @Override
    public boolean isSupportHeyTapPay(Context context) {
        // Uses the shared instance, so the support check and the payment below act on one object.
        return HeyTapPayHelper.get().isSupport(context);
    }

    @Override
    public void openHeytapPayPage(Context context, String json) {
        // The json string is passed unchanged as the request.
        HeyTapPayHelper.get().sendPay(context, json);
    }

    @Override
    public void openOppoAppStore(Context context) {
        // Reuses getAppStoreIntent, whose new-task flag lets a plain Context start it; when no
        // store app exists, nothing is started and nothing throws.
        Intent intent = getAppStoreIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onAccountInfoActivityStart(Activity activity) {
        // StoreRouter skips a null activity instead of starting anything.
        StoreRouter.toAccountCenter(activity);
    }

    @Override
    public void onCoinsCnDetailActivityStart(Activity activity) {
        // The app code comes from the host's configuration under COINS_APP_CODE, and init runs
        // before every launch so the helper is set up however this screen is reached.
        String appCode = AppConfig.getValue(activity, COINS_APP_CODE);
        // Logging is off, and the application context is given rather than the activity.
        CoinsHelper.getInstance().init(activity.getApplicationContext(), false, appCode);
        // Uses the same app code that init received.
        CoinsHelper.getInstance().startCreditHistoryActivity(activity, appCode);
    }

    @Override
    public void startLocation(Activity activity, CommonLocationListener listener) {
        // A new helper on each request; the listener gets the province and coordinates or an
        // error.
        new LocationHelper().startLocation(activity, listener);
    }

    @Override
    public void onLoginActivityStart(Activity activity) {
        // Sign-in goes to the account's login flow, not to a store screen.
        SignInStandIn.startLogin(activity);
    }

    @Override
    public void onMainActivityStart(Activity activity, boolean isShowAppStoreBack) {
        // Started from the activity itself, so no new-task flag is needed; mainIntent reuses a
        // running MainActivity.
        activity.startActivity(mainIntent(activity));
    }

    @Override
    public void onMainActivityStartWithStoreTab(Activity activity, int tab, int innerTab, boolean isShowAppStoreBack) {
        // Only the outer tab is sent, as the "tab" extra that MainPresent.dealIntentJump turns
        // into a tab switch.
        activity.startActivity(mainIntent(activity).putExtra("tab", tab));
    }

    @Override
    public void onSetActivityStart(Activity activity) {
    }
}
