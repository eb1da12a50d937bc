/*
 * First screen of the login graph. In onCreate it takes the activity-scoped SessionViewModel and,
 * when the view model's user name is empty, fills it from the stored one. When the show_op_login
 * flag is set, it also jumps once to the welcome destination. Its three buttons navigate through
 * the generated Directions to password login, to verification-code login with the "login"
 * argument, and to SMS registration.
 */
package com.platform.usercenter.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.account.R;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.viewmodel.SessionViewModel;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The start of the login: the ways to log in or to create an account. The account last signed
 * in is offered to the password login.
 */
public class AccountMainLoginFragment extends BaseInjectFragment {
    @Inject
    ViewModelProvider.Factory mFactory;
    @Inject
    AccountSpHelper mSpHelper;
    @Inject
    ARouter mRouter;
    @Inject
    @Named("show_op_login")
    boolean mShowOpLogin;
    @Inject
    @Named("is_open")
    boolean isOpen;
    @Inject
    @Named("is_exp")
    boolean mIsExp;
    @Inject
    @Named("western_europe")
    boolean mHasWesternEurope;
    @Inject
    @Named("is_op_color_os")
    boolean mIsOpColorOS;
    @Inject
    @Named("is_feed_back")
    boolean mIsFeedback;
    @Inject
    @Named("show_register_privacy_bool")
    boolean isShowRegisterPrivacy;
    @Inject
    IAccountProvider mAccountProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope means this is the same SessionViewModel instance that
        // AccountLoginActivity observes.
        SessionViewModel session = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        // A name already set in this session is kept; only when it is null or "" does the last
        // stored user name fill it.
        if (TextUtils.isEmpty(session.mUserName)) {
            session.mUserName = mSpHelper.getUserName();
        }
        // The null check limits the jump to the first creation; on recreation the navigation back
        // stack is restored with the welcome destination already on it.
        if (mShowOpLogin && savedInstanceState == null) {
            findNavController().navigate(AccountMainLoginFragmentDirections.actionFragmentLoginToFragmentOpWelcome());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_main_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.main_login_password).setOnClickListener(v ->
                findNavController().navigate(AccountMainLoginFragmentDirections.actionFragmentLoginToFragmentPasswordLogin()));
        view.findViewById(R.id.main_login_verify_code).setOnClickListener(v ->
                findNavController().navigate(AccountMainLoginFragmentDirections.actionFragmentLoginToFragmentVerifyCodeLogin("login")));
        view.findViewById(R.id.main_login_register).setOnClickListener(v ->
                findNavController().navigate(AccountMainLoginFragmentDirections.actionFragmentLoginToRegisterSmsFragment()));
    }
}
