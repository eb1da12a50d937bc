/*
 * Hosts the login navigation graph in one container and reacts to two streams of the
 * activity-scoped SessionViewModel that the graph's screens write to. A progress request replaces
 * any spinner already shown. A completion stores the login response, sends a broadcast restricted
 * to this package, returns RESULT_OK and finishes. Fragments that call
 * ViewModelProviders.of(requireActivity(), ...) get this same view model instance, because the
 * store belongs to the activity.
 */
package com.platform.usercenter.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.heytap.nearx.uikit.widget.dialog.NearRotatingSpinnerDialog;
import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.platform.usercenter.account.R;
import com.platform.usercenter.di.AppComponent;
import com.platform.usercenter.viewmodel.SessionViewModel;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The account centre's login: hosts the login graph (login, registration, one-key registration).
 * It answers the app's login action. It shows the progress its screens ask for, and when a login
 * or registration completes it keeps the signed-in account, tells the app (the account login
 * broadcast) and returns RESULT_OK.
 */
public class AccountLoginActivity extends AppCompatActivity implements HasAndroidInjector {
    private NearRotatingSpinnerDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looked up ahead of super.onCreate, which is where restored fragments are reattached and
        // ask for injection through androidInjector().
        AppComponent component = AppComponent.get(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_nav_host);
        // Only on a fresh start: after recreation the fragment manager restores the existing host.
        // commitNow applies the transaction at once, so the host exists when onCreate returns.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.nav_logged);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.uc_nav_host_container, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
        SessionViewModel session = ViewModelProviders.of(this, component.viewModelFactory()).get(SessionViewModel.class);
        // Each update first dismisses the current dialog, so at most one spinner is up at a time;
        // a request with show false just leaves none.
        session.mProgressLiveData.observe(this, progress -> {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
            if (progress.show) {
                mProgress = new NearRotatingSpinnerDialog(this);
                mProgress.setTitle(progress.msgRes);
                // Not cancelable, so Back cannot hide the spinner while the screen's request is
                // still running.
                mProgress.setCancelable(false);
                mProgress.show();
            }
        });
        // Acts only on a true value with a login response present; false, null or a missing bean
        // leave the activity open.
        session.mLoginRegisterProcessComplete.observe(this, complete -> {
            if (Boolean.TRUE.equals(complete) && session.mLoginRegisterBean != null
                    && session.mLoginRegisterBean.loginResp != null) {
                component.accountSpHelper().saveLogin(session.mLoginRegisterBean.loginResp);
                // The action string comes from the provider call, and setPackage limits delivery
                // to receivers in this app's own package.
                sendBroadcast(new Intent(UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8())
                        .setPackage(getPackageName()));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the window of the destroyed activity.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return AppComponent.get(this).androidInjector();
    }
}
