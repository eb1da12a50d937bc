/*
 * Hosts the credit market web fragment inside a container activity and gates it behind a CTA check
 * and a cross-domain-user check. onCreate sets orientation and window flags, parses intent
 * parameters and pushes itself on a static stack. It then either waits for the CTA result or goes
 * straight to registerAccountLoginReceiver, which calls refreshMarketContent. A cross-domain user
 * gets a dispatcher view instead of the fragment, and the fragment is shown once that view is
 * dismissed. Login broadcasts received while open call refreshMarketContent again without forcing
 * the fragment. Window background and whitelist loading are deferred to the first idle moment of
 * the main looper.
 */
package com.platform.usercenter.credits.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.usercenter.accountsdk.helper.Base64Helper;
import com.heytap.usercenter.accountsdk.helper.Constants;
import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.heytap.webpro.theme.H5ThemeHelper;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.platform.usercenter.credits.sdk.CreditConstant;
import com.platform.usercenter.mctools.device.McDeviceTypeFactory;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.mctools.ui.KeyboardUtils;
import com.platform.usercenter.membersdk.visit.UcVisitAgent;
import com.platform.usercenter.membersdk.visit.UcVisitConstant;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.veldatia.credits.CreditFromTypeChecker;
import com.veldatia.credits.CreditIntentHelper;
import com.veldatia.credits.CreditMarketFragment;
import com.veldatia.credits.CreditSdkInit;
import com.veldatia.credits.WhiteListViewModel;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Stack;

import theme.ThemeColorResolver;

@VisitPage(ignore = true)
public class CreditMarketNewActivity extends CreditBaseActivity {
    /**
     * Filled in onCreate from the intent; holds KEY_FROM_TYPE and KEY_FROM_PKG.
     */
    public HashMap<String, String> extraParams;
    public WhiteListViewModel viewModel;

    /**
     * Only set when a cross-user dispatcher exists, so it may stay null.
     */
    public AccountLoginReceiver accountLoginReceiver;

    /**
     * Shared across instances. Each onCreate pushes the activity and onDestroy removes it.
     */
    public static Stack<CreditMarketNewActivity> activityStack;
    public CreditMarketFragment marketFragment = null;


    /**
     * Status 0 means the CTA was not accepted and the screen closes. Any other value continues as
     * if the CTA had been dismissed.
     */
    private void onCtaStatusChanged(Integer status) {
        if (status == 0) {
            finish();
        } else {
            // Do same things as dismiss CTA.
            registerAccountLoginReceiver();
        }
    }

    /**
     * Runs as a MessageQueue idle handler. Returning false removes it after this single run.
     */
    private boolean setupWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColorResolver.getAttrColor(CreditMarketNewActivity.this, R.attr.couiColorBackgroundWithCard)));
        KeyboardUtils.fixAndroidBug5497(this);
        viewModel.loadWhiteList();
        return false;
    }

    /**
     * Looks up the fragment by tag first, so one restored by the fragment manager after recreation
     * is reused rather than duplicated. A new fragment gets the intent extras, or an empty bundle.
     * Committing with state loss allowed lets this run from LiveData callbacks after
     * onSaveInstanceState.
     */
    public final void showMarketFragment() {
        marketFragment = (CreditMarketFragment) getSupportFragmentManager().findFragmentByTag("CreditMarketFragment");

        if (marketFragment == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            marketFragment = new CreditMarketFragment();
            marketFragment.setArguments(bundle);
        }
        if (!marketFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, marketFragment, "CreditMarketFragment").commitAllowingStateLoss();
        }

    }

    /**
     * The receiver is registered only when the dispatcher has a cross-user dispatcher, and only
     * senders holding CreditConstant's permission can reach it. refreshMarketContent(true) runs
     * either way, so the fragment appears even without the receiver.
     */
    public final void registerAccountLoginReceiver() {
        CreditSdkInit.initTrack();
        if (UcCreditDispatcherManager.getInstance().mCrossUserDispatcher != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.veldatia.action.receiver.account_login");
            intentFilter.addAction(UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8());
            accountLoginReceiver = new AccountLoginReceiver(CreditMarketNewActivity.this);
            // The overload taking receiver export flags is used only from API 33, where
            // Version.hasT() holds.
            if (Version.hasT()) {
                registerReceiver(accountLoginReceiver, intentFilter, CreditConstant.getComponentSafe(), null, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(accountLoginReceiver, intentFilter, CreditConstant.getComponentSafe(), null);
            }
        }
        refreshMarketContent(true);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Recorded after the back handling so the next visit event is attributed to a back action.
        UcVisitAgent.getInstance().setNextFromEventId(UcVisitConstant.KEY_BACK_EVENT);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        H5ThemeHelper.notifyThemeChanged(this, newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate: pads follow the activity behind, and
        // other devices ignore the sensor.
        if (McDeviceTypeFactory.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        viewModel = ViewModelProviders.of(CreditMarketNewActivity.this).get(WhiteListViewModel.class);
        extraParams = CreditIntentHelper.parseIntentParams(this);
        // When the from-type passes the check, the window draws system bar backgrounds and can
        // show over the lock screen.
        if (CreditFromTypeChecker.check(extraParams.get("KEY_FROM_TYPE"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        if (activityStack == null) {
            activityStack = new Stack<CreditMarketNewActivity>();
        }

        activityStack.push(this);

        // CTA status 0 means consent is still pending, so setup waits for the CTA view's result.
        // Otherwise it goes straight on.
        if (UcCreditDispatcherManager.getInstance().getCtaStatus(this) == 0) {
            UcCreditDispatcherManager.getInstance().showCtaView(this).observe(CreditMarketNewActivity.this, this::onCtaStatusChanged);
        } else {
            registerAccountLoginReceiver();
        }

        // Window setup and whitelist loading are postponed until the main looper is idle.
        Looper.myQueue().addIdleHandler(this::setupWindow);

    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered only if it was registered.
        if (activityStack != null) {
            activityStack.remove(this);
        }
        if (accountLoginReceiver != null) {
            unregisterReceiver(accountLoginReceiver);
        }
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    private void onCrossDomainDismissed(Boolean isDismiss) {
        showMarketFragment();
    }

    /**
     * For a cross-domain user, any added fragment is removed and the dispatcher's cross-domain
     * view is shown; dismissing that view adds the fragment back. isConsistent is true only when
     * KEY_FROM_PKG equals this app's package. For other users the fragment is shown only when
     * showMarketForLogin is true. The receiver passes false, so a login broadcast alone does not
     * add it.
     */
    public final void refreshMarketContent(boolean showMarketForLogin) {

        if (UcCreditDispatcherManager.getInstance().isCrossDomainUser()) {
            if (marketFragment != null && marketFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(marketFragment).commitAllowingStateLoss();
            }

            boolean isConsistent = TextUtils.equals(getPackageName(), extraParams.get("KEY_FROM_PKG"));
            UcCreditDispatcherManager.getInstance().showCrossDomainUser(CreditMarketNewActivity.this, isConsistent)
                    .observe(CreditMarketNewActivity.this, this::onCrossDomainDismissed);
            return;
        }

        if (showMarketForLogin) {
            showMarketFragment();
        }
    }

    /**
     * Holds the activity through a SoftReference, so a pending broadcast does not keep a destroyed
     * activity reachable.
     */
    public static final class AccountLoginReceiver extends BroadcastReceiver {

        public SoftReference<CreditMarketNewActivity> activityRef;

        public AccountLoginReceiver(CreditMarketNewActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the two registered login actions are handled. If the broadcast carries a
            // Base64-encoded user entity whose result is 30001004, it is ignored.
            if (TextUtils.equals(intent.getAction(), "com.veldatia.action.receiver.account_login") || TextUtils.equals(intent.getAction(), UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8())) {
                String tag = intent.getStringExtra(Constants.EXTRA_NAME_BROADCAST_ACTION_USERENTITY);
                if (!TextUtils.isEmpty(tag)) {
                    UserEntity userEntity = UserEntity.fromGson(Base64Helper.base64Decode(tag));
                    if (userEntity != null && userEntity.getResult() == 30001004) {
                        return;
                    }
                }
                // The activity may already have been collected, so the reference is checked before
                // refreshing.
                if (null != activityRef && null != activityRef.get()) {
                    CreditMarketNewActivity activity = activityRef.get();
                    activity.refreshMarketContent(false);
                }
            }
        }
    }
}
