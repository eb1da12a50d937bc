/*
 * Screen where the user edits their real name, either as one field or as separate first and last
 * names. onCreate gets the activity-scoped SettingUserInfoViewModel through the injected factory,
 * and onViewCreated binds the views and observes queryUserInfo. When the profile loads, initData
 * chooses the layout from the profile's country and stores the profile as the button's tag. A
 * click reads that tag back, checks the trimmed fields and calls updateUserFullNameFromServer,
 * which shows a toast and closes on success. The back button, the toolbar arrow and a failed
 * profile load all leave the screen through close.
 */
package com.platform.usercenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.NearEditText;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.ac.storage.table.UserProfileInfo;
import com.platform.usercenter.adapter.SimpleTextWatch;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.utils.Preconditions;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class SettingModifyFullNameFragment extends BaseUserInfoInjectFragment implements View.OnClickListener {
    /**
     * Compared case-insensitively with the profile's country, so both "cn" and "CN" select the
     * single-field layout.
     */
    private static final String CHINA = "CN";
    private static final String TAG = "SettingModifyFullNameFragment";
    /**
     * Set by initData and read by onClick to decide whether a last name is required. It stays
     * false until the profile has loaded.
     */
    private boolean isChinese;
    @Inject
    ViewModelProvider.Factory mFactory;
    private NearEditText mFirstName;
    private NearEditText mLastName;
    private Button mOperateButton;
    private SettingUserInfoViewModel mSettingUserInfoViewModel;
    private ViewGroup mViewGroup;

    // Returns to the settings entrance, or finishes the activity when it is not on the back stack.
    private void close() {
        if (!findNavController().popBackStack(R.id.fragment_setting_entrance, false)) {
            requireActivity().finish();
        }
    }

    /**
     * Example: when country is "CN", the last-name group is hidden and its field is left
     * untouched, and the first-name field gets the real-name hint. For any other country,
     * including a null one, the group is shown, the last name is filled in and capped at 50
     * characters, and the first-name field gets the first-name hint.
     */
    private void initData(UserProfileInfo userProfileInfo) {
        String firstName = userProfileInfo.getFirstName();
        String country = userProfileInfo.getCountry();
        String topHint;
        if (CHINA.equalsIgnoreCase(country)) {
            this.isChinese = true;
            this.mViewGroup.setVisibility(View.GONE);
            topHint = getString(R.string.ac_userinfo_activity_show_user_profile_usertab_real_name);
        } else {
            this.isChinese = false;
            this.mViewGroup.setVisibility(View.VISIBLE);
            String lastName = userProfileInfo.getLastName();
            this.mLastName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            topHint = getString(R.string.ac_userinfo_user_modify_fullname_hint_first_name);
            this.mLastName.setText(lastName);
            this.mLastName.setDeleteDrawableVisible(true);
            this.mLastName.a(true);
        }
        this.mFirstName.setText(firstName);
        this.mFirstName.setTopHint(topHint);
        this.mFirstName.requestFocus();
        this.mFirstName.setDeleteDrawableVisible(true);
        this.mFirstName.a(true);
        // setText has already fired the text watcher by this point, so this raw emptiness check
        // decides the button's final state.
        this.mOperateButton.setEnabled(!TextUtils.isEmpty(firstName));
        // The profile is stored on the button so onClick can send it back without keeping a field.
        // The click listener is attached only here, so the button does nothing until the profile
        // has loaded.
        this.mOperateButton.setTag(userProfileInfo);
        this.mOperateButton.setOnClickListener(this);
    }

    /**
     * The request uses the profile's account name. The result is observed with the view lifecycle
     * owner, so callbacks stop once the view is destroyed. A status that is neither success nor
     * error is ignored, which leaves the screen open.
     */
    private void updateUserFullNameFromServer(UserProfileInfo userProfileInfo, String firstName, String lastName) {
        final String accountName = userProfileInfo.getAccountName();
        this.mSettingUserInfoViewModel.updateUserFullNameFromServer(userProfileInfo, accountName, firstName, lastName).observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                if (Resource.isSuccessed(resource.status)) {
                    CustomToast.showToast(SettingModifyFullNameFragment.this.requireActivity(), (int) R.string.ac_userinfo_tips_user_modify_profile_success);
                    SettingModifyFullNameFragment.this.close();
                } else if (Resource.isError(resource.status)) {
                    CustomToast.showToast(SettingModifyFullNameFragment.this.requireContext(), resource.message);
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed. It is created enabled, so the system back button always goes through close
        // instead of the default pop.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SettingModifyFullNameFragment.this.close();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to the activity, so other fragments in the same activity that
        // use the same factory share it. mFactory must be injected before this line runs.
        this.mSettingUserInfoViewModel = (SettingUserInfoViewModel) ViewModelProviders.of(requireActivity(), this.mFactory).get(SettingUserInfoViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_modify_user_fullname, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle((int) R.string.ac_userinfo_activity_show_user_profile_usertab_real_name);
        toolbar.setNavigationIcon((int) R.drawable.color_actionbar_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                SettingModifyFullNameFragment.this.close();
            }
        });
        this.mViewGroup = (ViewGroup) view.findViewById(R.id.content_layout_1);
        this.mFirstName = (NearEditText) view.findViewById(R.id.edit_input_content);
        this.mLastName = (NearEditText) view.findViewById(R.id.edit_input_content_1);
        this.mOperateButton = (Button) view.findViewById(R.id.fragment_operate_btn);
        // The button is enabled only while the trimmed first name is non-empty. The state is
        // compared first so setEnabled runs only when the state actually changes.
        this.mFirstName.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled;
                if (editable == null || editable.length() <= 0 || TextUtils.isEmpty(editable.toString().trim())) {
                    enabled = false;
                } else {
                    enabled = true;
                }
                if (enabled != SettingModifyFullNameFragment.this.mOperateButton.isEnabled()) {
                    SettingModifyFullNameFragment.this.mOperateButton.setEnabled(enabled);
                }
            }
        });
        // Caps the first name at 32 characters. The 50-character cap on the last name is set in
        // initData and applies only outside China.
        this.mFirstName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        this.mSettingUserInfoViewModel.queryUserInfo(false).observe(getViewLifecycleOwner(), new Observer<Resource<UserProfileInfo>>() {
            @Override
            public void onChanged(Resource<UserProfileInfo> resource) {
                // A success that carries null data matches neither branch and does nothing. An
                // error closes the screen, because without a profile the button would never get
                // its tag.
                if (Resource.isSuccessed(resource.status) && resource.data != null) {
                    SettingModifyFullNameFragment.this.initData(resource.data);
                } else if (Resource.isError(resource.status)) {
                    UCLogUtil.e("SettingModifyFullNameFragmentdata is null");
                    SettingModifyFullNameFragment.this.close();
                }
            }
        });
    }

    /**
     * Both fields are trimmed before they are checked. Example: a non-Chinese profile with first
     * name "Ann" and last name "  " gives lastName "", so a toast is shown and no request is sent.
     * A Chinese profile needs only the first name, and the hidden last-name field's trimmed text
     * is still passed on.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_operate_btn) {
            UserProfileInfo userProfileInfo = (UserProfileInfo) view.getTag();
            String firstName = Preconditions.checkNotNull(this.mFirstName.getText()).toString().trim();
            String lastName = Preconditions.checkNotNull(this.mLastName.getText()).toString().trim();
            if (!this.isChinese) {
                if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
                    CustomToast.showToast(requireActivity(), (int) R.string.ac_userinfo_user_profile_modify_error_empty_formatargs_realname);
                    return;
                }
            } else if (TextUtils.isEmpty(firstName)) {
                CustomToast.showToast(requireActivity(), (int) R.string.ac_userinfo_user_profile_modify_error_empty_formatargs_realname);
                return;
            }
            updateUserFullNameFromServer(userProfileInfo, firstName, lastName);
        }
    }
}
