package com.platform.usercenter.observer;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants;
import com.platform.usercenter.third.viewmodel.ThirdAccountViewModel;
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel;
import com.platform.usercenter.utils.FullThirdEventListener;
import com.platform.usercenter.viewmodel.SessionViewModel;

import thirdparty.ThirdPartySignIn;

/**
 * Signs in with a third-party account through its app and hands the outcome to the event
 * listener; the account used is remembered as the last login.
 */
public class ThirdLoginObserver implements LifecycleObserver {
    private final Fragment mFragment;
    private final FullThirdEventListener mListener;

    public ThirdLoginObserver(Fragment fragment, SessionViewModel sessionViewModel) {
        this(fragment, new ThirdAccountViewModel.Factory(), false, null);
    }

    public ThirdLoginObserver(Fragment fragment, ViewModelProvider.Factory factory, boolean isHalf,
                              FullThirdEventListener listener) {
        mFragment = fragment;
        mListener = listener != null ? listener : new FullThirdEventListener(fragment,
                ViewModelProviders.of(fragment.requireActivity(), factory)
                        .get(ThirdLoginViewModel.class).initProcessProvider());
    }

    public void launch(String type) {
        ThirdType thirdType = ThirdType.valueOf(type);
        UCSPHelper.setLastThirdLogin(mFragment.requireContext(), type);
        ThirdPartySignIn.authorize(mFragment.requireContext(), AuthorizeConstants.packageOf(thirdType),
                new ThirdPartySignIn.Callback() {
                    @Override
                    public void onAuthorized(String code) {
                        mListener.onThirdAuthorized(thirdType, code);
                    }

                    @Override
                    public void onFailed(String reason) {
                        mListener.onThirdFailed(nameOf(thirdType), reason);
                    }
                });
    }

    private static int nameOf(ThirdType type) {
        switch (type) {
            case KOU_KOU:
                return R.string.uc_third_qq;
            case WEI_XIN:
                return R.string.uc_third_wechat;
            case FB:
                return R.string.uc_third_facebook;
            default:
                return R.string.uc_third_google;
        }
    }
}
