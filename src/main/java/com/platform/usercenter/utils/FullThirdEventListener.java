/*
 * Handles the two outcomes of a third-party sign-in for a fragment. onThirdAuthorized sends the
 * type's name and the authorization code to the login process. On success it stores the result in
 * the activity-scoped SessionViewModel and sets the completion flag that the host's observers act
 * on. onThirdFailed only shows a toast.
 */
package com.platform.usercenter.utils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.account.R;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.viewmodel.SessionViewModel;

/**
 * What the full-screen login does with a third-party sign-in: an authorization logs in to the
 * account and completes the session; a failure is told to the user.
 */
public class FullThirdEventListener {
    private final Fragment mFragment;
    private final ThirdLoginViewModel.ProcessProvider mProcessProvider;

    public FullThirdEventListener(Fragment fragment, ThirdLoginViewModel.ProcessProvider processProvider) {
        mFragment = fragment;
        mProcessProvider = processProvider;
    }

    public void onThirdAuthorized(ThirdType type, String code) {
        // Activity scope gives the same session the host's other screens share. No factory is
        // passed, so the default factory builds SessionViewModel if it does not exist yet.
        SessionViewModel session = ViewModelProviders.of(mFragment.requireActivity()).get(SessionViewModel.class);
        // Observed with the fragment itself as owner. A loading state, or a success with null
        // data, does nothing.
        mProcessProvider.login(type.name(), code).observe(mFragment, resource -> {
            if (Resource.isSuccessed(resource.status) && resource.data != null) {
                // The bean is set before the flag, so observers that react to the flag already see
                // it.
                session.mLoginRegisterBean = new LoginRegisterBean("third_login", resource.data);
                session.mLoginRegisterProcessComplete.setValue(true);
            } else if (Resource.isError(resource.status)) {
                CustomToast.showToast(mFragment.requireContext(), resource.message);
            }
        });
    }

    public void onThirdFailed(int nameRes, String reason) {
        // Only the exact reason "not installed" puts the app's name into the message. Any other
        // reason, null included, gets the generic failure text.
        if ("not installed".equals(reason)) {
            CustomToast.showToast(mFragment.requireContext(),
                    mFragment.getString(R.string.ac_ui_third_not_installed, mFragment.getString(nameRes)));
        } else {
            CustomToast.showToast(mFragment.requireContext(), mFragment.getString(R.string.ac_ui_third_login_fail));
        }
    }
}
