/*
 * Drives the main screen's four tab slots and the checks run when it opens. getFragmentsByBundle
 * builds the fragment list, reusing any fragments the FragmentManager restored; changeTab then
 * shows one fragment, hides the rest and tracks mCurrentTab, and dealIntentJump routes a "tab"
 * extra into changeTab. Network checks report back to the view only while mView is set. autoLogin
 * and checkLoginStatus share mIsAutoLoggingIn, so the sign-in follow-ups wait until the silent
 * sign-in has ended. The bus subscriptions and locale receiver made in initRxBus and
 * initBroadcastReceiver are released in onDestroy.
 */
package com.lanmenix.store.home.present;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.PreferenceHelper;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.store.R;
import com.lanmenix.store.home.constract.MainContract;
import com.lanmenix.store.home.model.data.MainDataSource;
import com.lanmenix.store.home.view.MineFragment;
import com.lanmenix.store.setting.model.entity.SettingCheckUpdateEntity;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.cart.model.data.CartDataSource;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.home.model.entity.HomeLoginGuideConfigEntity;
import com.rm.store.home.model.entity.HomeMembershipPopupEntity;
import com.rm.store.home.model.entity.MainSettingAgreementChangeEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.present.SdkLoginPresent;

import java.util.ArrayList;
import java.util.Locale;

import callback.DataCallback;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the main screen: tabs, start-up checks (update, advert, sign-in, agreement), bus
 * events and Back.
 */
public class MainPresent extends MainContract.Present {
    /**
     * TAB_HOME and TAB_MINE bound both the fragment list and changeTab's check, giving four slots
     * numbered 0 to 3.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MINE = 3;
    /**
     * Preference key holding the highest agreement version already shown.
     */
    private static final String KEY_AGREEMENT_VERSION = "main_agreement_version";
    /**
     * Preference key that stays 0 until the discover guide has been shown, then becomes 1.
     */
    private static final String KEY_DISCOVER_GUIDE = "main_discover_guide_showed";
    /**
     * Milliseconds within which a second Back counts as a double tap.
     */
    private static final long EXIT_INTERVAL = 2000;

    /**
     * Set by getFragmentsByBundle; changeTab returns early while mFragments is null, so
     * getFragmentsByBundle must run first.
     */
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;
    /**
     * -1 means no tab has been shown yet, so the first changeTab to any tab goes through.
     */
    private int mCurrentTab = -1;
    /**
     * elapsedRealtime of the last unpaired Back press, or 0 when none is pending.
     */
    private long mLastBackTime;
    /**
     * Last settings received by checkAdvertise; downloadAdvertise reads the image URL from here.
     */
    private MainSettingEntity mMainSettingEntity;
    private BroadcastReceiver mLocaleReceiver;
    private Disposable mCartNumDisposable;
    private Disposable mNewVersionDisposable;
    private Disposable mMsgDotDisposable;
    /**
     * True from the start of autoLogin until AutoLoginView.finishActivity; while it is set,
     * checkLoginStatus returns at once.
     */
    private boolean mIsAutoLoggingIn;

    public MainPresent(MainContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        super.initModel();
        // Used by the update, advert, coins, membership and login-guide checks; the cart count
        // uses its own data source.
        mDataSource = new MainDataSource();
    }

    @Override
    public ArrayList<Fragment> getFragmentsByBundle(FragmentManager fragmentManager, Bundle bundle) {
        // Kept for the transactions in changeTab.
        mFragmentManager = fragmentManager;
        // A fresh list on each call, indexed by tab id 0 to 3.
        mFragments = new ArrayList<>();
        for (int i = TAB_HOME; i <= TAB_MINE; i++) {
            // A non-null bundle means the activity is being restored, so fragments the
            // FragmentManager re-added under their tags are reused instead of duplicated; on a
            // fresh start the lookup is skipped.
            Fragment fragment = bundle == null ? null : fragmentManager.findFragmentByTag(tag(i));
            if (fragment == null) {
                // Only the mine tab's screen is in the program: the other tabs stay empty.
                fragment = i == TAB_MINE ? new MineFragment() : new Fragment();
            }
            mFragments.add(fragment);
        }
        return mFragments;
    }

    /**
     * One tag per tab, for example "main_tab_3" for the mine tab; changeTab adds fragments under
     * the same tag so a restore can find them.
     */
    private static String tag(int tabId) {
        return "main_tab_" + tabId;
    }

    @Override
    public void changeTab(int tabId, boolean isRecreate) {
        // Ignores calls made before the fragments exist, ids outside 0 to 3, and re-selecting the
        // current tab; isRecreate forces a redo, which re-shows the tab and refreshes every tab
        // view.
        if (mView == null || mFragments == null || tabId < TAB_HOME || tabId > TAB_MINE
                || (tabId == mCurrentTab && !isRecreate)) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == tabId) {
                // A fragment is added only the first time its tab is chosen; after that it is only
                // shown and hidden, so it keeps its state.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // Added under its tag so that getFragmentsByBundle can find it after a
                    // restore.
                    transaction.add(R.id.main_fl_content, fragment, tag(i));
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            // Every tab view is refreshed with 1 for the chosen tab and 0 for the others; choosing
            // tab 3, for example, gives 0, 0, 0, 1.
            mView.changeTabView(i, i == tabId ? 1 : 0);
        }
        // Commits synchronously so the new tab is in place before returning, and allows state loss
        // so that a switch after onSaveInstanceState does not throw.
        transaction.commitNowAllowingStateLoss();
        // Recorded after the commit; a later call with the same id returns early unless isRecreate
        // is set.
        mCurrentTab = tabId;
    }

    @Override
    public void initFragmentCreateAnimationListener() {
        // The tabs switch without animation.
    }

    @Override
    public void dealIntentJump(Intent intent, Activity activity) {
        // Nothing changes without the extra; with it, the value is a tab id as
        // StoreActivityStartListener puts it (3, for example, opens the mine tab), and changeTab
        // drops ids outside 0 to 3.
        if (intent != null && intent.hasExtra("tab")) {
            changeTab(intent.getIntExtra("tab", TAB_HOME), false);
        }
    }

    @Override
    public void initBroadcastReceiver(MainContract.View view) {
        // A change of the system language recreates the screen in the new language.
        mLocaleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checked because the view may already be detached when the broadcast arrives.
                if (mView != null) {
                    mView.needRecreate();
                }
            }
        };
        // Registered on the holder's context rather than the activity, so it stays registered
        // until onDestroy unregisters it.
        AppContextHolder.getContext().registerReceiver(mLocaleReceiver,
                new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    @Override
    public void initRxBus() {
        // Receives the count that onStart, or any other poster, sends on the bus and shows it on
        // the cart badge.
        mCartNumDisposable = EventBus.get().subscribe("store_cart_num_change", Integer.class, count -> {
            if (mView != null) {
                mView.refreshCartTotalCountView(count);
            }
        }, throwable -> {
        });
        // Posted by checkAppUpdate when the server reports a new version.
        mNewVersionDisposable = EventBus.get().subscribe("has_new_version", Boolean.class, hasNew -> {
            if (mView != null) {
                mView.refreshDotView(hasNew);
            }
        }, throwable -> {
        });
        // The dot shows when the event's second value is TRUE or a new version is already known,
        // so a message-only change cannot hide the update dot; for example, a second value of
        // false with hasNewVersion true still shows it.
        mMsgDotDisposable = RmStoreCommonHelper.get().registerMsgRedDotChangeBus(msgDot -> {
            if (mView != null) {
                mView.refreshDotView(Boolean.TRUE.equals(msgDot.getSecond()) || AppContext.get().hasNewVersion());
            }
        }, throwable -> {
        });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // The cart badge shows the server's count each time the screen starts.
        new CartDataSource().getCartCount(new DataCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                // An empty reply leaves the badge as it is; otherwise the data is the count as
                // text, so "5" posts 5.
                if (!TextUtils.isEmpty(response.getStringData())) {
                    // Posted on the bus rather than given to the view, so the initRxBus
                    // subscription and any other listener see the same count.
                    EventBus.get().post("store_cart_num_change", Integer.valueOf(response.getStringData()));
                }
            }
        });
    }

    @Override
    public void checkAppUpdate() {
        mDataSource.checkAppUpdate(PriceFormatter.getAppVersion(), new DataCallback<SettingCheckUpdateEntity>() {
            @Override
            public void onSuccess(SettingCheckUpdateEntity entity) {
                // Nothing happens without a reply, a view or a new version, and an earlier
                // new-version flag is left as it is.
                if (mView == null || entity == null || !entity.hasNewVersion) {
                    return;
                }
                // The global flag is set before the bus event, so the message-dot handler in
                // initRxBus keeps the dot on from then on; the dialog opens last.
                AppContext.get().setHasNewVersion(true);
                EventBus.get().post("has_new_version", true);
                mView.showUpdateDialog(entity);
            }
        });
    }

    @Override
    public void appUpdateWithSelf(SettingCheckUpdateEntity updateEntity) {
        // Nothing happens without a download URL.
        if (mView == null || updateEntity == null || TextUtils.isEmpty(updateEntity.downloadUrl)) {
            return;
        }
        ((Activity) mView).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateEntity.downloadUrl)));
    }

    @Override
    public void checkAdvertise() {
        mDataSource.checkAdvertise(PriceFormatter.getAppVersion(), new DataCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                // The reply's data is JSON text turned into the settings; a null result ends the
                // check here.
                MainSettingEntity entity = JsonUtils.fromJson(response.getStringData(), MainSettingEntity.class);
                if (mView == null || entity == null) {
                    return;
                }
                // Stored both here, for downloadAdvertise, and in a static field of
                // PriceFormatter.
                mMainSettingEntity = entity;
                PriceFormatter.mainSettingEntity = entity;
                mView.refreshMainSetting(entity);
                checkAgreementChangeState(entity);
                // Runs only after mMainSettingEntity has been set above, which downloadAdvertise
                // needs.
                downloadAdvertise(Locale.getDefault().getLanguage(), false);
            }
        });
    }

    /**
     * Fetches the advert's image into the image cache, for the next start's splash.
     */
    @Override
    public void downloadAdvertise(String lang, boolean isYearA) {
        // Does nothing until checkAdvertise has stored settings that include an image URL.
        if (mMainSettingEntity == null || TextUtils.isEmpty(mMainSettingEntity.advertiseImageUrl)) {
            return;
        }
        // downloadOnly puts the file into Glide's cache without showing it anywhere; submit starts
        // the load in the background, and the result is not awaited.
        Glide.with(AppContextHolder.getContext()).downloadOnly().load(mMainSettingEntity.advertiseImageUrl).submit();
    }

    @Override
    public void checkAgreementChangeState(MainSettingEntity mainSettingEntity) {
        // Missing settings or no agreement change end the check.
        MainSettingAgreementChangeEntity change = mainSettingEntity == null ? null : mainSettingEntity.agreementChange;
        if (mView == null || change == null) {
            return;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // The dialog shows once per new version: if the stored version is 2 and the server sends
        // 3, 3 is stored and the dialog shows, while a later start with 3 shows nothing; a lower
        // server version never shows, and the first check compares against 0.
        if (change.version > prefs.getLong(KEY_AGREEMENT_VERSION, 0)) {
            // Stored before the dialog opens, so it is not shown again even if the user leaves
            // without answering.
            prefs.putLong(KEY_AGREEMENT_VERSION, change.version);
            mView.showAgreementChangeDialog(change);
        }
    }

    @Override
    public void checkLoginStatus() {
        if (mIsAutoLoggingIn) {
            // Runs once the sign-in of autoLogin has ended.
            return;
        }
        // Exactly one path runs: signed-in users get the coins and membership checks, and everyone
        // else gets the login guide.
        if (AppContext.get().isLogin()) {
            checkIsFirstLoginGetCoins();
            getJoinMembershipPopupData();
        } else {
            getLoginGuide();
        }
    }

    @Override
    public void autoLogin() {
        // With an account-centre sign-in and no store session, the store signs in with the kept
        // code as SdkLoginActivity does, with no screen; then checkLoginStatus runs its checks.
        AccountSpHelper account = new AccountSpHelper(AppContextHolder.getContext());
        // Stops when the store is already signed in, or when the account centre has no sign-in or
        // token to reuse.
        if (AppContext.get().isLogin() || !account.isLogin() || TextUtils.isEmpty(account.getToken())) {
            return;
        }
        // Set before auth starts, so a checkLoginStatus call during the sign-in returns at once
        // and runs later from AutoLoginView.
        mIsAutoLoggingIn = true;
        new SdkLoginPresent(new AutoLoginView()).auth(account.getToken());
    }

    /**
     * The store sign-in of autoLogin: it ends, signed in or not, in finishActivity.
     */
    private class AutoLoginView implements SdkLoginContract.View {
        @Override
        public void finishActivity() {
            // Cleared before checkLoginStatus is called, because that method would otherwise
            // return at once.
            mIsAutoLoggingIn = false;
            // Skipped when the screen has gone away during the sign-in.
            if (mView != null) {
                checkLoginStatus();
            }
        }

        /**
         * The rest of the view contract has nothing to show for a sign-in that has no screen.
         */
        @Override
        public void refreshMyOrderEntranceRedDotState(boolean state) {
        }

        @Override
        public void refreshData(Void data) {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showSuccessView() {
        }

        @Override
        public void showErrorView(String errorMsg) {
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void setPresenter(BasePresenter presenter) {
        }
    }

    @Override
    public void checkIsFirstLoginGetCoins() {
        mDataSource.checkIsFirstLoginGetCoins(new DataCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                // An empty reply means there is no reward.
                if (mView == null || TextUtils.isEmpty(response.getStringData())) {
                    return;
                }
                JSONObject object = JSON.parseObject(response.getStringData());
                // A missing "integral" value reads as 0, so {"integral":50} shows a toast for 50
                // while {} shows nothing.
                int integral = object == null ? 0 : object.getIntValue("integral");
                if (integral > 0) {
                    mView.showCoinsObtainToast(integral);
                }
            }
        });
    }

    @Override
    public void getJoinMembershipPopupData() {
        mDataSource.getJoinMembershipPopupData(new DataCallback<HomeMembershipPopupEntity>() {
            @Override
            public void onSuccess(HomeMembershipPopupEntity entity) {
                // Shown only when the server sets isShow.
                if (mView != null && entity != null && entity.isShow) {
                    mView.showJoinMembershipPopupData(entity);
                }
            }
        });
    }

    @Override
    public void getLoginGuide() {
        mDataSource.getLoginGuide(new DataCallback<HomeLoginGuideConfigEntity>() {
            @Override
            public void onSuccess(HomeLoginGuideConfigEntity entity) {
                // The sign-in state is checked again when the reply arrives, since the user may
                // have signed in while the request ran.
                if (mView != null && entity != null && entity.isShow && !AppContext.get().isLogin()) {
                    mView.showLoginGuide(entity);
                }
            }
        });
    }

    @Override
    public void checkDiscoverGuideIsShowed() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // Shown once while the stored flag keeps its value: the flag becomes 1 before the guide
        // opens, so later calls see 1 and skip it.
        if (mView != null && prefs.getLong(KEY_DISCOVER_GUIDE, 0) == 0) {
            prefs.putLong(KEY_DISCOVER_GUIDE, 1);
            mView.showDiscoverGuidView();
        }
    }

    @Override
    public void getImAccount() {
        // The IM account of the live rooms is signed in by the IM helper when a room opens.
    }

    /**
     * The first Back only warns; a second one within two seconds exits.
     */
    @Override
    public void onBackPressed() {
        if (mView == null) {
            return;
        }
        // elapsedRealtime ignores changes to the wall clock, so setting the clock cannot stretch
        // or shrink the two-second window.
        long now = SystemClock.elapsedRealtime();
        // For example, presses at 10,000 ms and 11,500 ms are 1,500 apart, which is within 2,000,
        // so they count as a double tap; a press at 12,500 ms instead would be 2,500 apart and
        // count as a new first press.
        boolean isDoubleTap = mLastBackTime > 0 && now - mLastBackTime <= EXIT_INTERVAL;
        // A double tap resets the time to 0, so a third quick press starts over as a first press;
        // any other press becomes the new reference time.
        mLastBackTime = isDoubleTap ? 0 : now;
        // Passes whether this press is the second, exiting one.
        mView.showDoubleExitApp(isDoubleTap);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Releases all three subscriptions made in initRxBus.
        EventBus.get().dispose(mCartNumDisposable, mNewVersionDisposable, mMsgDotDisposable);
        if (mLocaleReceiver != null) {
            // Unregistered on the same context it was registered on; clearing the field keeps a
            // repeated onDestroy from unregistering twice, which would throw
            // IllegalArgumentException.
            AppContextHolder.getContext().unregisterReceiver(mLocaleReceiver);
            mLocaleReceiver = null;
        }
    }
}
