/*
 * Main screen that passes tab clicks, back presses, new intents and start-up work to its
 * presenter, and draws whatever the presenter sends back through the view contract. init adds the
 * presenter as a lifecycle observer and setPresenter stores it. initViews then sets up fragments,
 * wires the listeners and opens the home tab, and handles the launch intent last. Later calls such
 * as refreshCartTotalCountView, showLoginGuide or showUpdateDialog only change widgets or open
 * dialogs. mTabs is indexed by tab id, so every tab id or position the presenter passes in must be
 * 0 to 3.
 */
package com.lanmenix.store.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.store.R;
import com.lanmenix.store.home.constract.MainContract;
import com.lanmenix.store.home.present.MainPresent;
import com.lanmenix.store.setting.model.entity.SettingCheckUpdateEntity;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.home.model.entity.HomeLoginGuideConfigEntity;
import com.rm.store.home.model.entity.HomeMembershipPopupEntity;
import com.rm.store.home.model.entity.MainSettingAgreementChangeEntity;
import com.rm.store.home.model.entity.MainSettingEntity;

/**
 * The launcher: hosts the tabs (only the mine tab has a screen in the program) and shows what
 * the main presenter finds at start.
 */
public class MainActivity extends StoreBaseActivity implements MainContract.View {
    private MainContract.Present mPresenter;
    /**
     * Kept so initViews can pass the restored state to getFragmentsByBundle; it is null on a fresh
     * start.
     */
    private Bundle mSavedInstanceState;
    /**
     * Ordered home, discover, cart, mine; the array index is the tab id given to changeTab and
     * read back by changeTabView and refreshTabIconView.
     */
    private TextView[] mTabs;
    private TextView mCartCountView;
    private View mMineDotView;
    private TextView mLoginGuideView;
    private View mDiscoverGuideView;

    @Override
    public void init(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        getLifecycle().addObserver(new MainPresent(this));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Must be set before initViews runs, because initViews calls into mPresenter at once and
        // its listeners call it on every click.
        mPresenter = (MainContract.Present) presenter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.main_activity_main);
    }

    @Override
    public void initViews() {
        mTabs = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_discover),
                findViewById(R.id.main_tab_cart), findViewById(R.id.main_tab_mine)};
        for (int i = 0; i < mTabs.length; i++) {
            // A per-iteration copy, because the lambda can only capture an effectively final
            // value, not the loop counter.
            int tabId = i;
            mTabs[i].setOnClickListener(v -> mPresenter.changeTab(tabId, false));
        }
        mCartCountView = findViewById(R.id.main_tv_cart_count);
        mMineDotView = findViewById(R.id.main_view_mine_dot);
        mLoginGuideView = findViewById(R.id.main_tv_login_guide);
        mLoginGuideView.setOnClickListener(v -> toLogin());
        mDiscoverGuideView = findViewById(R.id.main_tv_discover_guide);
        mDiscoverGuideView.setOnClickListener(v -> v.setVisibility(View.GONE));

        // Fragments are set up before the first changeTab below, and the launch intent is handled
        // only after the home tab has been opened.
        mPresenter.getFragmentsByBundle(getSupportFragmentManager(), mSavedInstanceState);
        mPresenter.initFragmentCreateAnimationListener();
        mPresenter.initBroadcastReceiver(this);
        mPresenter.initRxBus();
        mPresenter.changeTab(MainPresent.TAB_HOME, false);
        mPresenter.dealIntentJump(getIntent(), this);
    }

    @Override
    public void getDataByFirst() {
        // Each call's result, if any, comes back later through the view methods below.
        mPresenter.checkAppUpdate();
        mPresenter.checkAdvertise();
        mPresenter.autoLogin();
        mPresenter.checkLoginStatus();
        mPresenter.checkDiscoverGuideIsShowed();
        mPresenter.getImAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this one rather than
        // the launch intent.
        setIntent(intent);
        mPresenter.dealIntentJump(intent, this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only when showDoubleExitApp is called with
        // true.
        mPresenter.onBackPressed();
    }

    @Override
    public void refreshDotView(boolean isVisible) {
        mMineDotView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshCartTotalCountView(int count) {
        // Example: 0 hides the badge, 7 shows "7" and 150 shows "99+".
        mCartCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mCartCountView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void changeTabView(int tabId, int state) {
        // Only state 1 selects the tab; any other value deselects it.
        mTabs[tabId].setSelected(state == 1);
    }

    @Override
    public void refreshTabIconView(int position, boolean isShowed) {
        mTabs[position].setVisibility(isShowed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshMainSetting(MainSettingEntity mainSettingEntity) {
        // Color.parseColor throws IllegalArgumentException if the returned string is not a colour
        // it can read.
        findViewById(R.id.main_fl_content).setBackgroundColor(
                Color.parseColor(mainSettingEntity.getTabTopBackground("#FFFFFF")));
    }

    @Override
    public void showLoginGuide(HomeLoginGuideConfigEntity loginGuideConfigEntity) {
        // The content, then two spaces, then the button text; an empty or null buttonText falls
        // back to the store_sign_in string.
        mLoginGuideView.setText(loginGuideConfigEntity.content + "  " + (TextUtils.isEmpty(
                loginGuideConfigEntity.buttonText) ? getString(R.string.store_sign_in) : loginGuideConfigEntity.buttonText));
        mLoginGuideView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDoubleExitApp(boolean isDoubleTap) {
        if (isDoubleTap) {
            finish();
        } else {
            Toast.makeText(this, R.string.main_exit_hint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showJoinMembershipPopupData(HomeMembershipPopupEntity homeMembershipPopupEntity) {
        new AlertDialog.Builder(this)
                .setTitle(homeMembershipPopupEntity.title)
                .setMessage(homeMembershipPopupEntity.content)
                .setPositiveButton(R.string.main_agree, null)
                .show();
    }

    @Override
    public void showDiscoverGuidView() {
        mDiscoverGuideView.setVisibility(View.VISIBLE);
    }

    @Override
    public void toLogin() {
        RmStoreActivityStartHelper.get().startLogin(this);
    }

    @Override
    public void needRecreate() {
        // recreate rebuilds the activity, and the new instance gets a saved state that initViews
        // passes to getFragmentsByBundle.
        recreate();
    }

    @Override
    public void showCoinsObtainToast(int integral) {
        Toast.makeText(this, getString(R.string.main_coins_obtained, integral), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAgreementChangeDialog(MainSettingAgreementChangeEntity settingChangeEntity) {
        new AlertDialog.Builder(this)
                .setTitle(settingChangeEntity.title)
                .setMessage(settingChangeEntity.content)
                .setCancelable(false)
                .setPositiveButton(R.string.main_agree, null)
                .show();
    }

    @Override
    public void showUpdateDialog(SettingCheckUpdateEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_update_title, entity.version))
                .setMessage(entity.description)
                .setCancelable(!entity.forceUpdate)
                .setPositiveButton(R.string.main_update_now, (dialog, which) -> mPresenter.appUpdateWithSelf(entity));
        // A forced update gets no Later button and cannot be cancelled with back; otherwise both
        // are allowed.
        if (!entity.forceUpdate) {
            builder.setNegativeButton(R.string.main_later, null);
        }
        builder.show();
    }
}
