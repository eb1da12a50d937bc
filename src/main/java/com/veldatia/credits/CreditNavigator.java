/*
 * Starts the SDK's activities with the caller's extras copied onto the intent. Plain navigation
 * goes through start, which works from any context. openCreditMarket instead launches for a result
 * under REQUEST_MARKET, going through the current mall page's fragment when there is one.
 * navigateToPage passes the page key to the loading screen as the url_type extra.
 */
package com.veldatia.credits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.platform.usercenter.credits.data.CreditUrlProvider;
import com.platform.usercenter.credits.ui.CreditMarketNewActivity;
import com.platform.usercenter.credits.ui.CreditSignMainActivity;
import com.platform.usercenter.credits.ui.CreditsInstructionsActivity;
import com.platform.usercenter.credits.ui.LoadingConfigUrlActivity;

/** Opens the SDK's screens. */
public final class CreditNavigator {
    /** Request code of a mall page opened from another; its "refresh back" result comes back with it. */
    public static final int REQUEST_MARKET = 100;

    private CreditNavigator() {
    }

    public static void navigateToMarket(Context context, Bundle bundle) {
        start(context, CreditMarketNewActivity.class, bundle);
    }

    public static void navigateToSign(Context context, Bundle bundle) {
        start(context, CreditSignMainActivity.class, bundle);
    }

    /** A page the server's jump-link config names (e.g. "CREDITS-RECORD"). */
    public static void navigateToPage(Context context, String pageKey, Bundle bundle) {
        // Copies the caller's bundle so adding url_type leaves it unchanged.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putString("url_type", pageKey);
        start(context, LoadingConfigUrlActivity.class, extras);
    }

    public static void navigateToInstructions(Context context, Bundle bundle) {
        start(context, CreditsInstructionsActivity.class, bundle);
    }

    public static String getInstructionsUrl(Context context) {
        return CreditUrlProvider.getCreditsMarketHost() + "/instructions";
    }

    /** Opens a mall page over the activity's mall page, which gets its result. */
    public static void openCreditMarket(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CreditMarketNewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Launching from an attached marketFragment routes the result to that fragment; a fragment
        // that is not added would throw, so the activity launches instead.
        if (activity instanceof CreditMarketNewActivity && ((CreditMarketNewActivity) activity).marketFragment != null
                && ((CreditMarketNewActivity) activity).marketFragment.isAdded()) {
            ((CreditMarketNewActivity) activity).marketFragment.startActivityForResult(intent, REQUEST_MARKET);
        } else {
            activity.startActivityForResult(intent, REQUEST_MARKET);
        }
    }

    private static void start(Context context, Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
