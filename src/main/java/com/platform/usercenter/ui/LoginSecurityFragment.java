/*
 * Shows the login-and-security page as a toolbar shell with a nested list fragment. The nested
 * fragment gets the activity-scoped SettingUserInfoViewModel, observes its security-services query
 * and turns a successful result into rows through ServiceParseInfo.parse. An error status shows
 * the resource's message as a toast. Tapping a row opens its link with ACTION_VIEW, and tapping a
 * conflict shows the conflict message.
 */
package com.platform.usercenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.adapter.LoginSecurityAdapter;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.ServiceParseInfo;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Login and security: a toolbar over the content fragment that lists the account's services.
 */
public class LoginSecurityFragment extends BaseUserInfoInjectFragment {
    @Inject
    ViewModelProvider.Factory mFactory;
    @Inject
    @Named("western_europe")
    boolean mHasWesternEurope;
    @Inject
    @Named("is_exp")
    boolean mIsExp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_security, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ac_userinfo_login_security);
        toolbar.setNavigationIcon(R.drawable.color_actionbar_back_white);
        // navigateUp pops this destination and returns to the previous one in the settings graph.
        toolbar.setNavigationOnClickListener(v -> findNavController().navigateUp());
        // Added only when there is no saved state; after recreation the child fragment manager
        // restores the content fragment itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.login_security_content, new LoginSecurityContentFragment()).commit();
        }
    }

    /**
     * The service rows; a tap opens the service's page, a tap on a conflict's confirm text
     * shows its message.
     */
    public static class LoginSecurityContentFragment extends BaseUserInfoInjectFragment {
        @Inject
        ViewModelProvider.Factory mFactory;
        @Inject
        @Named("western_europe")
        boolean mHasWesternEurope;
        @Inject
        @Named("is_op_color_os")
        boolean mIsOp;
        @Inject
        @Named("need_screen_pass")
        boolean mHasNeedScreenPass;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built in code with no layout file; the id lets the framework save and restore the
            // list's view state.
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setId(R.id.login_security_list);
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            return list;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Starts empty; rows arrive only from the query observer below.
            LoginSecurityAdapter adapter = new LoginSecurityAdapter(requireContext(), R.layout.item_login_security, new ArrayList<>());
            adapter.setOnJumpListener((data, pos) -> {
                // A row with no link does nothing on tap.
                if (!TextUtils.isEmpty(data.linkUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.linkUrl)));
                }
            });
            adapter.setOnConflictClickListener((data, pos) -> CustomToast.showToast(requireContext(), data.conflictMsg));
            ((RecyclerView) view).setAdapter(adapter);
            // Activity scope shares the view model with the other settings screens. The view
            // lifecycle owner removes the observer when the view is destroyed, so a recreated view
            // does not stack a second one.
            ViewModelProviders.of(requireActivity(), mFactory).get(SettingUserInfoViewModel.class)
                    .querySecurityServices().observe(getViewLifecycleOwner(), resource -> {
                        // Only success replaces the rows and only error shows a toast; loading and
                        // any other status are ignored.
                        if (Resource.isSuccessed(resource.status)) {
                            adapter.setData(ServiceParseInfo.parse(resource.data));
                        } else if (Resource.isError(resource.status)) {
                            CustomToast.showToast(requireContext(), resource.message);
                        }
                    });
        }
    }
}
