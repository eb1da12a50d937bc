/*
 * Screen where the user edits their nickname, stored as the profile's user name. onViewCreated
 * picks the tip text from the is_exp flag and the device language, caps input at 18 characters,
 * and loads the profile through the activity-scoped view model, storing it as the input's tag. A
 * click reads that tag, runs checkInput and then checkUserNameAvail, and closes without a request
 * if the name is unchanged. Otherwise it sends the update, and on success notifies listeners of
 * the old and new names before closing.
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
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.NearEditText;
import com.platform.usercenter.UserInfoChangeNotifyUtils;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.ac.storage.table.UserProfileInfo;
import com.platform.usercenter.adapter.SimpleTextWatch;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.utils.Preconditions;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;

import javax.inject.Inject;
import javax.inject.Named;

import java.util.regex.Pattern;

public class SettingModifyNickNameFragment extends BaseUserInfoInjectFragment implements View.OnClickListener {
    /**
     * Compared case-insensitively with the device language tag, and used only when isExp is true,
     * to pick the short tip.
     */
    private static final String LANGUAGE_TAG_TW = "zh-TW";
    private static final String LANGUAGE_TAG_ZH = "zh-CN";
    private static final String TAG = "SettingModifyNickNameFragment";
    /**
     * Selects between the two sets of tip texts in onViewCreated. It must be injected before the
     * view is created.
     */
    @Inject
    @Named("is_exp")
    boolean isExp;
    @Inject
    ViewModelProvider.Factory mFactory;
    private NearEditText mInputView;
    private SettingUserInfoViewModel mSettingUserInfoViewModel;

    /**
     * The input is not trimmed here, so a name of spaces only passes this check. When the check
     * passes, the keyboard is hidden before the request goes out.
     */
    private boolean checkInput(String input) {
        if (TextUtils.isEmpty(input)) {
            CustomToast.showToast(getActivity(), (int) R.string.ac_userinfo_user_profile_modify_error_empty_formatargs_account);
            this.mInputView.requestFocus();
            return false;
        }
        KeyboardUtils.hideSoftKeyboard(this.mInputView);
        return true;
    }

    // Rejects names made only of digits (1 to 12 of them).
    private boolean checkUserNameAvail(String input) {
        // The pattern is anchored at both ends, so find() behaves like a full match. Example:
        // "12345" is rejected, while "a123" and the 13-digit "1234567890123" are accepted, so
        // all-digit names of 13 to 18 characters get through. A null input is accepted.
        Pattern pattern = Pattern.compile("^[0-9]{1,12}$");
        if (input == null || !pattern.matcher(input).find()) {
            return true;
        }
        this.mInputView.requestFocus();
        CustomToast.showToast(requireActivity(), (int) R.string.ac_userinfo_activity_register_username_pure_no_error);
        return false;
    }

    // Returns to the settings entrance, or finishes the activity when it is not on the back stack.
    private void close() {
        if (!findNavController().popBackStack(R.id.fragment_setting_entrance, false)) {
            requireActivity().finish();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SettingModifyNickNameFragment.this.close();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_operate_btn) {
            // The tag is the profile set once queryUserInfo succeeds. A null tag means the profile
            // has not loaded, so the click is ignored.
            Object tag = this.mInputView.getTag();
            if (tag == null) {
                return;
            }
            UserProfileInfo userProfileInfo = (UserProfileInfo) tag;
            final String userName = userProfileInfo.getUserName();
            // The text is not trimmed, so leading and trailing spaces are compared and sent
            // exactly as typed.
            final String newUserName = Preconditions.checkNotNull(this.mInputView.getText()).toString();
            if (checkInput(newUserName) && checkUserNameAvail(newUserName)) {
                // An unchanged name closes the screen without sending a request.
                if (TextUtils.equals(userName, newUserName)) {
                    close();
                } else {
                    this.mSettingUserInfoViewModel.updateUserNickNameFromServer(userProfileInfo, userName, newUserName).observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
                        @Override
                        public void onChanged(Resource<Boolean> resource) {
                            if (Resource.isSuccessed(resource.status)) {
                                // The change is broadcast with both the old and the new name, and
                                // only after the server reports success.
                                UserInfoChangeNotifyUtils.notifyUserInfoChange(SettingModifyNickNameFragment.this.requireContext(), userName, newUserName);
                                CustomToast.showToast(SettingModifyNickNameFragment.this.requireActivity(), (int) R.string.ac_userinfo_tips_user_modify_profile_success);
                                SettingModifyNickNameFragment.this.close();
                            } else if (Resource.isError(resource.status)) {
                                CustomToast.showToast(SettingModifyNickNameFragment.this.requireActivity(), resource.message);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_modify_user_nickname, viewGroup, false);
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
        toolbar.setTitle((int) R.string.ac_ui_activity_show_user_profile_usertab_nick_name);
        toolbar.setNavigationIcon((int) R.drawable.color_actionbar_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                SettingModifyNickNameFragment.this.close();
            }
        });
        final Button button = (Button) view.findViewById(R.id.fragment_operate_btn);
        TextView textView = (TextView) view.findViewById(R.id.modify_account_name_tip);
        this.mInputView = (NearEditText) view.findViewById(R.id.edit_input_content);
        button.setOnClickListener(this);
        this.mInputView.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled;
                // The button is enabled only for at least two characters that are not all blank.
                // Example: "a" disables it, "  " disables it, and " a" enables it.
                if (editable == null || editable.length() <= 1 || TextUtils.isEmpty(editable.toString().trim())) {
                    enabled = false;
                } else {
                    enabled = true;
                }
                if (enabled != button.isEnabled()) {
                    button.setEnabled(enabled);
                }
            }
        });
        String topHint;
        String tip;
        // Both branches use the same top hint, so only the tip text changes. Device languages
        // zh-TW and zh-CN get the short hint, and all other languages get the alternate short
        // hint.
        if (this.isExp) {
            String languageTag = UCDeviceInfoUtil.getLanguageTag();
            if (LANGUAGE_TAG_TW.equalsIgnoreCase(languageTag) || LANGUAGE_TAG_ZH.equalsIgnoreCase(languageTag)) {
                tip = getString(R.string.ac_userinfo_user_profile_modify_account_hint_short);
            } else {
                tip = getString(R.string.ac_userinfo_user_profile_modify_account_hint_short1);
            }
            topHint = getString(R.string.ac_ui_activity_show_user_profile_usertab_nick_name);
        } else {
            topHint = getString(R.string.ac_ui_activity_show_user_profile_usertab_nick_name);
            tip = getString(R.string.ac_userinfo_user_profile_modify_account_hint);
        }
        textView.setText(tip);
        this.mInputView.setTopHint(topHint);
        this.mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // The view model is fetched here rather than in onCreate. It is scoped to the activity, so
        // it is shared with other fragments in that activity.
        this.mSettingUserInfoViewModel = (SettingUserInfoViewModel) ViewModelProviders.of(requireActivity(), this.mFactory).get(SettingUserInfoViewModel.class);
        this.mSettingUserInfoViewModel.queryUserInfo(false).observe(getViewLifecycleOwner(), new Observer<Resource<UserProfileInfo>>() {
            @Override
            public void onChanged(Resource<UserProfileInfo> resource) {
                // The tag is set before setText, and setText fires the watcher, so a loaded name
                // of two or more non-blank characters enables the button right away. A success
                // with null data does nothing, and an error closes the screen.
                if (Resource.isSuccessed(resource.status) && resource.data != null) {
                    String userName = resource.data.getUserName();
                    SettingModifyNickNameFragment.this.mInputView.setTag(resource.data);
                    SettingModifyNickNameFragment.this.mInputView.setText(userName);
                    SettingModifyNickNameFragment.this.mInputView.requestFocus();
                    SettingModifyNickNameFragment.this.mInputView.setDeleteDrawableVisible(true);
                    SettingModifyNickNameFragment.this.mInputView.a(true);
                } else if (Resource.isError(resource.status)) {
                    UCLogUtil.e("SettingModifyNickNameFragmentdata is null");
                    SettingModifyNickNameFragment.this.close();
                }
            }
        });
    }
}
