/*
 * Shows the screen for a phone number that already has an account, letting the user log in to that
 * account, open its redirect page, or register anyway. onCreate copies the navigation argument
 * into fields, and initView renders them, masking the mobile whenever there is no account name.
 * Pressing register builds NextInfo and StaticInfo and hands them to the privacy observer; both
 * values are saved and restored so that check runs again after recreation. Each onResume listens
 * for the "key_result" fragment result, whose flag and source pick one of two register paths that
 * write into the activity-scoped SessionViewModel. In full-screen mode those paths call
 * RegisterViewModel and mOneKeyRegisterObserver routes on the response; otherwise they navigate
 * directly.
 */
package com.platform.usercenter.ui.onkey.register;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.utils.NearDrawableUtil;
import com.platform.usercenter.ac.utils.MaskUtil;
import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.NavOneKeyRegisterDirections;
import com.platform.usercenter.account.R;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.FreePwdResponse;
import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.data.UnbindAccountBean;
import com.platform.usercenter.observer.RegisterPrivacyInfoObserver;
import com.platform.usercenter.support.TranslucentBarUtil;
import com.platform.usercenter.support.glide.GlideManager;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;

import javax.inject.Inject;
import javax.inject.Named;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 已经注册的手机号码
 */
@VisitPage
public class UnBindMobileAccountFragment extends BaseInjectFragment {
    public static final String TAG = UnBindMobileAccountFragment.class.getSimpleName();
    /**
     * Bundle keys for the privacy-check inputs, written in onSaveInstanceState and read in
     * onViewStateRestored.
     */
    private static final String KEY_NEXT_INFO = "key_nextInfo";
    private static final String KEY_STATIC_INFO = "key_StaticInfo";
    /**
     * Read in onCreate to build both view models, so it must already be set by then.
     */
    @Inject
    ViewModelProvider.Factory mFactory;
    /**
     * Passed unchanged to both register calls.
     */
    @Inject
    @Named("cur_region")
    String mCurRegion;
    /**
     * Passed to the privacy observer and to both register calls.
     */
    @Inject
    @Named("is_exp")
    boolean mIsExp;
    private String mUserName;
    /**
     * Milliseconds since the epoch, as consumed by new Date in initView.
     */
    private long mRegisterTime;
    private String mCountryCallingCode;
    private String mAvatarUrl;
    private String mAccountName;
    private String mRedirectUrl;
    /**
     * Source flow copied from the session in onViewCreated; it chooses backAction's target and
     * goes into NextInfo. While null, back presses do nothing.
     */
    private String mFrom;
    private String mMobile;
    private String mProcessToken;
    private RegisterPrivacyInfoObserver mRegisterPrivacyInfoObserver;
    private RegisterViewModel mRegisterViewModel;
    private SessionViewModel mSessionViewModel;
    /**
     * Last privacy-check inputs; null until register is pressed, in which case the saved state
     * holds nulls and restore skips the check.
     */
    private RegisterPrivacyInfoObserver.NextInfo mNextInfo;
    private RegisterPrivacyInfoObserver.StaticInfo mStaticInfo;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed; it replaces default back
        // handling with backAction.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backAction();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TranslucentBarUtil.generateTintBar(requireActivity(), R.color.white);
        super.onCreate(savedInstanceState);
        // The session model is activity-scoped, so values written here are shared with the flow's
        // other screens; the register model is scoped to this fragment only.
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        mRegisterViewModel = ViewModelProviders.of(this, mFactory).get(RegisterViewModel.class);
        // requireArguments throws if the fragment was opened without arguments.
        UnbindAccountBean bean = UnBindMobileAccountFragmentArgs.fromBundle(requireArguments()).getUnbindAccountBean();
        mUserName = bean.getUserName();
        mRegisterTime = bean.getRegisterTime();
        mCountryCallingCode = bean.countryCallingCode;
        mProcessToken = bean.processToken;
        mAvatarUrl = bean.getAvatar();
        mAccountName = bean.getAccountName();
        mRedirectUrl = bean.getRedirectUrl();
        mMobile = bean.mobile;
        // Created in onCreate so it already exists when onViewStateRestored re-runs the check.
        mRegisterPrivacyInfoObserver = new RegisterPrivacyInfoObserver(this, mIsExp);
        getLifecycle().addObserver(mRegisterPrivacyInfoObserver);
        UCLogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ac_ui_telphone_has_bean_regs_tips);
        toolbar.setNavigationIcon(R.drawable.color_actionbar_back_white);
        toolbar.setNavigationOnClickListener(v -> backAction());
        mFrom = mSessionViewModel.mFrom;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView runs here, before onViewCreated sets mFrom; the register button reads mFrom
        // only when clicked.
        View view = inflater.inflate(R.layout.fragment_onekey_unbind_account, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume; a new listener for the same key replaces the previous one and
        // is bound to this fragment's lifecycle.
        handleNextRegisterProcess();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UCLogUtil.e(TAG, "onSaveInstanceState");
        // Both values are null if register was never pressed.
        outState.putParcelable(KEY_NEXT_INFO, mNextInfo);
        outState.putParcelable(KEY_STATIC_INFO, mStaticInfo);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        UCLogUtil.e(TAG, "onViewStateRestored");
        if (savedInstanceState != null) {
            RegisterPrivacyInfoObserver.NextInfo nextInfo = savedInstanceState.getParcelable(KEY_NEXT_INFO);
            RegisterPrivacyInfoObserver.StaticInfo staticInfo = savedInstanceState.getParcelable(KEY_STATIC_INFO);
            // The check is re-run only when both halves were saved, so a check started before
            // recreation is triggered again.
            if (nextInfo != null && staticInfo != null) {
                UCLogUtil.e(TAG, "onViewStateRestored ####");
                mNextInfo = nextInfo;
                mStaticInfo = staticInfo;
                mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(nextInfo, staticInfo);
            }
        }
    }

    private void initView(View view) {

        //登录按钮
        Button btnLogin = view.findViewById(R.id.btn_login);
        //注册按钮
        Button btnRegister = view.findViewById(R.id.btn_register);
        TextView topDescTv = view.findViewById(R.id.tv_unbind_account_title);
        TextView tvBottomText = view.findViewById(R.id.tvBottomText);
        tvBottomText.getCompoundDrawablesRelative();
        // Index 0 of the relative drawables is the start drawable; it is tinted and then set back
        // as the left drawable.
        Drawable drawableLink = NearDrawableUtil.tintDrawable(tvBottomText.getCompoundDrawablesRelative()[0],
                ContextCompat.getColor(requireContext(), R.color.color_80000000));
        tvBottomText.setCompoundDrawablesWithIntrinsicBounds(drawableLink, null, null, null);

        String topDescInfo;
        // With an empty account name the masked mobile takes its place, both here and in the
        // account line below.
        if (!TextUtils.isEmpty(mAccountName)) {
            topDescInfo = String.format(getString(R.string.ac_ui_telphone_has_bean_regs_long_tips), mCountryCallingCode, mAccountName);
        } else {
            topDescInfo = String.format(getString(R.string.ac_ui_telphone_has_bean_regs_long_tips), mCountryCallingCode, MaskUtil.maskMobile(mMobile));
        }
        topDescTv.setText(topDescInfo);

        TextView tvName = view.findViewById(R.id.tv_nick_name);
        tvName.setText(mUserName);

        TextView tvAccount = view.findViewById(R.id.tv_account);

        String accountInfo;
        if (!TextUtils.isEmpty(mAccountName)) {
            accountInfo = mAccountName;
        }else {
            accountInfo = MaskUtil.maskMobile(mMobile);
        }

        // Country calling code, a space, then the account text.
        tvAccount.setText(String.format("%s %s", mCountryCallingCode, accountInfo));

        TextView tvRegTime = view.findViewById(R.id.tv_reg_time);
        // Only the year is shown, formatted in the default locale and time zone, followed by the
        // localized year label.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        tvRegTime.setText(sDateFormat.format(new Date(mRegisterTime)) + this.getString(R.string.ac_ui_date_set_label_year));

        ImageView imageView = view.findViewById(R.id.user_avatar_img);
        // The default avatar is passed for both drawable slots, so it shows whenever the URL gives
        // no image.
        GlideManager.getInstance().loadView(requireActivity(), mAvatarUrl, R.drawable.ac_ui_icon_avatar_default, R.drawable.ac_ui_icon_avatar_default, imageView);
        btnLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Returns to a login destination already on the back stack if there is one;
                // otherwise it opens a new one, so the stack never holds two login screens.
                if (!findNavController().popBackStack(R.id.fragment_login, false)) {
                    findNavController().navigate(R.id.fragment_login);
                }
            }
        });

        tvBottomText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no redirect URL the tap does nothing.
                if (!TextUtils.isEmpty(mRedirectUrl)) {
                    ARouter.getInstance().build("/webloading/innerbrowser")
                            .withString("extra_url", mRedirectUrl)
                            .navigation(requireActivity());
                }
            }
        });
        btnRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Kept in fields before the check so onSaveInstanceState can persist them.
                mNextInfo = new RegisterPrivacyInfoObserver.NextInfo.Builder()
                        .from(mFrom)
                        .create();
                mStaticInfo = new RegisterPrivacyInfoObserver.StaticInfo.Builder()
                        .logTag("login_full")
                        .eventId(RegisterPrivacyInfoObserver.CREATE_ACCOUNT_PROTOCOL)
                        .create();
                mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(mNextInfo, mStaticInfo);
            }
        });
    }

    /**
     * Listens on the parent fragment manager, so the result must be posted there under
     * "key_result". Only key_goto_register true with a key_from of REGISTER or
     * verify_code_register leads anywhere; any other payload is logged and ignored.
     */
    private void handleNextRegisterProcess() {
        getParentFragmentManager().setFragmentResultListener("key_result",
                this, (s, bundle) -> {
                    UCLogUtil.d(TAG, bundle.toString());
                    boolean goto_register = bundle.getBoolean("key_goto_register", false);
                    String from = bundle.getString("key_from", "");
                    if (goto_register) {
                        if (TextUtils.equals(from, "REGISTER")) {
                            setPasswordForOneKeyRegister();
                        } else if (TextUtils.equals(from, "verify_code_register")) {
                            setPasswordForNewUserRegister();
                        }
                    }
                });
    }

    /**
     * 设置密码的回调=>新用户
     */
    private void setPasswordForNewUserRegister() {
        mSessionViewModel.mUserName = mMobile;
        mSessionViewModel.mProcessToken = mProcessToken;
        // Full-screen mode registers at once and sends the response to mOneKeyRegisterObserver.
        // Any other mode stores the country code and opens the age and area step instead.
        if (mSessionViewModel.mShowType.equals("FULL_SCREEN")) {
            mRegisterViewModel.registerAndLoginForNormalFreePass(mMobile, mIsExp,
                    mSessionViewModel.mShowType, mCurRegion, mProcessToken, false)
                    .observe(this, mOneKeyRegisterObserver);
        } else {
            mSessionViewModel.mCountryCode = mCountryCallingCode;
            mSessionViewModel.mProcessToken = mProcessToken;
            findNavController().navigate(NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(false));
        }
    }

    /**
     * 设置密码的回调=>一键登录
     */
    private void setPasswordForOneKeyRegister() {
        mSessionViewModel.mUserName = mMobile;
        mSessionViewModel.mProcessToken = mProcessToken;
        mSessionViewModel.mCountryCode = mCountryCallingCode;
        // Unlike the new-user path, the country code is stored before branching, so both branches
        // leave it in the session.
        if (mSessionViewModel.mShowType.equals("FULL_SCREEN")) {
            mRegisterViewModel.registerAndLoginForFreePass(mMobile, mIsExp, mSessionViewModel.mShowType, mCurRegion, mProcessToken, "")
                    .observe(this, mOneKeyRegisterObserver);
        } else {
            findNavController().navigate(NavOneKeyRegisterDirections.actionGlobalNewUserRegister());
        }
    }

    /**
     * From REGISTER, it pops up to and including the one-key register main screen. If that screen
     * is not on the stack, it pops back to register_new_user, and only if both pops fail does it
     * navigate there. From verify_code_register, it returns to or opens the verify-code screen.
     * Any other mFrom, including null, leaves back presses with no effect.
     */
    private void backAction() {
        if (TextUtils.equals(mFrom, "REGISTER")) {
            if (!findNavController().popBackStack(R.id.fragment_onekey_register_main, true)
                    && !findNavController().popBackStack(R.id.register_new_user, false)) {
                findNavController().navigate(R.id.register_new_user);
            }
        } else if (TextUtils.equals(mFrom, "verify_code_register")) {
            if (!findNavController().popBackStack(R.id.register_new_user_verify_code, false)) {
                findNavController().navigate(R.id.register_new_user_verify_code);
            }
        }
    }

    /**
     * Observed with this fragment as owner by both register calls. On success with data,
     * showSetPwdPage chooses between opening set-password and publishing completion. An error
     * status shows its message as a toast, and any other status is ignored.
     */
    private final Observer<Resource<FreePwdResponse>> mOneKeyRegisterObserver = resource -> {

        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            FreePwdResponse.SetPwdPageConfig pageConfig = resource.data.setPwdPageConfig;
            if (pageConfig.showSetPwdPage) {
                // Both register paths tag the set-password route as verify_code_register, and
                // showSkipBtn decides whether that page offers skipping.
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("verify_code_register", resource.data.loginResp);
                NavLoggedDirections.ActionGlobalFullLoginSetPwd directions = NavLoggedDirections.
                        actionGlobalFullLoginSetPwd(pageConfig.showSkipBtn, "verify_code_register");
                findNavController().navigate(directions);
            } else {
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("one_key_login_register", resource.data.loginResp);
                // Setting true on the shared session LiveData lets the rest of the flow see that
                // login and registration have finished.
                mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
            }
        } else if (Resource.isError(resource.status)) {
            CustomToast.showToast(requireActivity(), resource.message);
        }
    };
}
