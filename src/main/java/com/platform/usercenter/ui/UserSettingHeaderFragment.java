/*
 * First screen of the settings graph. On view creation it shows the stored user name when the
 * account provider reports a login, or a not-logged-in text otherwise. It also wires three rows to
 * navigate to the nickname, full-name and login-and-security destinations.
 */
package com.platform.usercenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.manager.AccountSpHelper;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The settings entrance: the signed-in account's name, and the rows that open the nickname, full
 * name and login-and-security pages.
 */
public class UserSettingHeaderFragment extends BaseUserInfoInjectFragment {
    @Inject
    ViewModelProvider.Factory mFactory;
    @Inject
    @Named("is_exp")
    boolean mIsExp;
    @Inject
    @Named("is_orange")
    boolean mIsOrange;
    @Inject
    @Named("is_op_color_os")
    boolean mIsOpColorOS;
    @Inject
    IAccountProvider mAccountProvider;
    @Inject
    AccountSpHelper mSpHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_setting_entrance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView name = view.findViewById(R.id.setting_account_name);
        // Read once per view creation, so a login change while this view is shown appears only
        // after the view is recreated.
        name.setText(mAccountProvider.isLogin() ? mSpHelper.getUserName() : getString(R.string.ac_userinfo_not_login));
        // Navigating by destination id needs that id in the current graph; otherwise navigate
        // throws IllegalArgumentException.
        view.findViewById(R.id.setting_nick_name).setOnClickListener(v -> findNavController().navigate(R.id.fragment_setting_modify_nickname));
        view.findViewById(R.id.setting_full_name).setOnClickListener(v -> findNavController().navigate(R.id.fragment_setting_modify_fullname));
        view.findViewById(R.id.setting_login_security).setOnClickListener(v -> findNavController().navigate(R.id.fragment_login_security));
    }
}
