/*
 * Signs the user into the store with the account centre's token. getDataByFirst either hands that
 * token to the presenter or opens the account centre's login and sets mIsWaitingForAccount.
 * onRestart, which runs when the user comes back, checks that flag once and either retries or
 * reports a cancelled login. The presenter drives the loading state through the show methods.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.present.SdkLoginPresent;

import account.prefs.SignInStandIn;

/**
 * Store sign-in through the account centre: with an account signed in there, its code goes to
 * the store server; otherwise the account centre's login opens first, and coming back without
 * an account ends here.
 */
public class SdkLoginActivity extends StoreBaseActivity implements SdkLoginContract.View {
    /**
     * Only set in setPresenter; auth and loginFail both go through it, so it must be set before
     * getDataByFirst runs.
     */
    private SdkLoginPresent mPresent;
    private LoadBaseView mBaseView;
    /**
     * True only between opening the account centre's login and the next onRestart.
     */
    private boolean mIsWaitingForAccount;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SdkLoginActivity.class));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getLifecycle().addObserver(new SdkLoginPresent(this));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_sdk_login);
    }

    @Override
    public void initViews() {
        mBaseView = findViewById(R.id.view_base);
    }

    @Override
    public void getDataByFirst() {
        String accountCode = new AccountSpHelper(this).getToken();
        // A logged-in flag and a non-empty token are both needed; if either is missing, the
        // account centre's login opens.
        if (new AccountSpHelper(this).isLogin() && !TextUtils.isEmpty(accountCode)) {
            mPresent.auth(accountCode);
        } else {
            mIsWaitingForAccount = true;
            SignInStandIn.startLogin(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared first, so a later restart, for example after leaving the app, does
        // not repeat this check. If a login is now reported, getDataByFirst reads the token
        // afresh; should it still be empty, the login opens again.
        if (mIsWaitingForAccount) {
            mIsWaitingForAccount = false;
            if (new AccountSpHelper(this).isLogin()) {
                getDataByFirst();
            } else {
                mPresent.loginFail(getString(R.string.store_login_cancelled));
            }
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresent = (SdkLoginPresent) presenter;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void refreshMyOrderEntranceRedDotState(boolean state) {
    }

    @Override
    public void refreshData(Void data) {
    }

    @Override
    public void showLoadingView() {
        // Loading uses state 1; success, error and empty all use state 4.
        mBaseView.showWithState(1);
    }

    @Override
    public void showSuccessView() {
        mBaseView.showWithState(4);
    }

    @Override
    public void showErrorView(String errorMsg) {
        mBaseView.showWithState(4);
    }

    @Override
    public void showEmptyView() {
        mBaseView.showWithState(4);
    }
}
