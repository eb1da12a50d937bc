/*
 * Runs the registration step in which the user types a verification code sent to the entered phone
 * number or email. When the view is created it requests an SMS code, and mSendObserver starts the
 * countdown that matches mCurType; for SMS it also passes the code length to the SMS receiver. The
 * next button submits the code, and mCheckCode then chooses the path: the rebind lookup,
 * register-and-login, or the age/area page. On error code 1112007 it opens a web verification, and
 * that result comes back through mVerifyWeb. The activity-scoped SessionViewModel holds the
 * process token, user name and final login result that other screens of the flow share.
 */
package com.platform.usercenter.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.ac.support.statistics.UCStatistics;
import com.platform.usercenter.ac.support.widget.GetVoiceCodeTextView;
import com.platform.usercenter.ac.utils.JsonUtils;
import com.platform.usercenter.ac.utils.MaskUtil;
import com.platform.usercenter.ac.utils.PatternUtils;
import com.platform.usercenter.account.LoginFullTrace;
import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.VerifyCodeTrace;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.data.FreePwdResponse;
import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.data.SecondRedirectUrlErrorData;
import com.platform.usercenter.data.UnbindAccountBean;
import com.platform.usercenter.data.request.RegisterGetUnbindAccountBean;
import com.platform.usercenter.data.request.RegisterSendVerifyCodeBean;
import com.platform.usercenter.data.request.RegisterVerifyValidateCodeBean;
import com.platform.usercenter.observer.ReceiveSmsObserver;
import com.platform.usercenter.observer.VerifyWebObserver;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.tools.ui.NoDoubleClickListener;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.utils.VoiceCodeConfigManager;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.widget.AccountVerifyCodeEditText;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 注册 验证码页面
 */
@VisitPage
public class RegisterWithSmsFragment extends BaseInjectFragment {

    /**
     * Code-check error code that moves to the web verification path instead of showing a toast.
     */
    private static final int SECONDARY_NUMBER_1112007 = 1112007;
    private static final String TAG = RegisterWithSmsFragment.class.getSimpleName();
    private static final String STEP_REGISTER = "REGISTER";
    /**
     * nextStep argument value that sends a verified code to the unbind-account lookup rather than
     * straight on to registration.
     */
    private static final String STEP_REBIND = "REBIND";
    /**
     * Type argument value that shows the country code and masked phone number; any other type is
     * shown as a masked email.
     */
    private static final String TYPE_MOBILE = "mobile";
    /**
     * The send types are passed to the server and stored in mCurType, so mSendObserver knows which
     * timer to start.
     */
    private static final String TYPE_VOICE = "VOICE";
    private static final String TYPE_SMS = "SMS";
    private RegisterWithSmsFragmentArgs mArgs;
    private AccountVerifyCodeEditText mVerifyCodeEditText;
    private NearButton mNextStepBtn;
    private GetVoiceCodeTextView mTvGetVoiceCode;
    /**
     * Delivers web verification results to mVerifyWeb; it follows the fragment lifecycle once
     * added in onCreate.
     */
    private VerifyWebObserver mVerifyWebObserver;
    /**
     * Stays null until a code check fails with 1112007. Once set, mCheckCode treats a later
     * success as a direct login, and mVerifyWeb stops ignoring events.
     */
    private SecondRedirectUrlErrorData mErrorData;
    private String mAccount;
    /**
     * Launched with the expected code length after each successful SMS send.
     */
    private ReceiveSmsObserver mSmsObserver;
    /**
     * Type of the latest send request, read when its response arrives. If a second send is issued
     * before the first response, both responses are handled as the later type.
     */
    private String mCurType;
    private RegisterViewModel mRegisterViewModel;
    private SessionViewModel mSessionViewModel;
    /**
     * Replaced by the navigation argument in onViewCreated before any send or display uses it.
     */
    private String mPhoneCountryCode = "+86";
    @Inject
    ViewModelProvider.Factory mFactory;
    @Inject
    @Named("cur_region")
    String mCurRegion;
    @Inject
    @Named("static_url")
    String mStaticUrl;

    /**
     * When true, the voice-code link can appear after the SMS countdown; the value is also passed
     * to both register-and-login calls.
     */
    @Inject
    @Named("is_exp")
    boolean mIsExp;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        UCLogUtil.d(TAG, "onAttach()");
        // Statistics event recorded each time the fragment is attached to the page.
        UCStatistics.onStatistics("verify_code", "", "", "", "", "", "", "", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session model is scoped to the activity so token, user name and login result outlive
        // this fragment. The register model is scoped to the fragment and dropped with it.
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        mRegisterViewModel = ViewModelProviders.of(this, mFactory).get(RegisterViewModel.class);
        //获取支持语音验证码的国家码
        mRegisterViewModel.getSupportVoiceCountryCode().observe(this, resource -> {
            // Only a successful, non-null response is cached as JSON in preferences; failures
            // leave the stored list unchanged.
            if (Resource.isSuccessed(resource.status) && resource.data != null) {
                UCSPHelper.putSupportVoiceCodeCountries(BaseApp.mContext, JsonUtils.toJson(resource.data));
            }
        });
        // Both observers are created and added in onCreate, so they are tied to the fragment
        // lifecycle before the view exists.
        mVerifyWebObserver = new VerifyWebObserver(mVerifyWeb);
        getLifecycle().addObserver(mVerifyWebObserver);
        mArgs = RegisterWithSmsFragmentArgs.fromBundle(requireArguments());
        // The account from the arguments is used for the masked display, for the statistics label
        // and as the session user name in handleNext.
        mAccount = mArgs.getAccount();
        mSmsObserver = new ReceiveSmsObserver(this);
        getLifecycle().addObserver(mSmsObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_with_sms, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because these views are assigned only in onViewCreated; each widget is told to
        // stop its own work when the view goes.
        if(null != mVerifyCodeEditText){
            mVerifyCodeEditText.onDestroy();
        }
        if(null != mTvGetVoiceCode){
            mTvGetVoiceCode.destory();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NearToolbar toolbar = Views.findViewById(view, R.id.toolbar);
        toolbar.setTitle(getString(R.string.ac_ui_input_verification_code));
        toolbar.setNavigationIcon(R.drawable.color_actionbar_back_white);
        TextView tvInputCodeTipsTv = Views.findViewById(view, R.id.tv_input_code_tips);
        TextView tvTelphoneTv = Views.findViewById(view, R.id.tv_telphone);
        mTvGetVoiceCode = Views.findViewById(view, R.id.tv_get_voice_verification_code);

        toolbar.setNavigationOnClickListener(v -> {
            // Back pops to the register_new_user destination. If that entry is not on the back
            // stack, popBackStack returns false and the destination is opened fresh instead.
            if (!findNavController().popBackStack(R.id.register_new_user, false)) {
                findNavController().navigate(R.id.register_new_user);
            }
        });
        String type = mArgs.getType();
        mPhoneCountryCode = mArgs.getPhoneCountryCode();
        // A mobile type shows the country code plus the masked number. For email, the masked
        // address fills the first placeholder and an empty string fills the second.
        if (TYPE_MOBILE.equals(type)) {
            tvInputCodeTipsTv.setText(String.format(getString(R.string.ac_ui_login_send_to_tel), "", ""));
            tvTelphoneTv.setText(getString(R.string.ac_ui_login_telphone, mPhoneCountryCode, MaskUtil.maskMobile(mAccount)));
        } else {
            tvInputCodeTipsTv.setText(getString(R.string.ac_ui_login_send_to_email_ex, ""));
            tvTelphoneTv.setText(getString(R.string.ac_ui_login_telphone, MaskUtil.maskEmail(mAccount), ""));
        }

        mNextStepBtn = Views.findViewById(view, R.id.fu_btn_bind);
        Views.setViewClickListener(view, R.id.fu_btn_bind, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The session token is read at tap time rather than cached, because
                // checkVerifyCodeRegisterSuccess can replace it. No ticket is sent on a normal
                // submit.
                final String processToken = mSessionViewModel.mProcessToken;
                login(processToken, null);
            }
        });

        Views.setViewClickListener(view, R.id.problem_no_receive_code, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(requireActivity(), UcLoadingWebActivity.class);
                String bigFontParam = "";
                // The big-font parameter is appended only when the device language tag is zh-CN,
                // in any letter case.
                if ("zh-CN".equalsIgnoreCase(UCDeviceInfoUtil.getLanguageTag())) {
                    bigFontParam = "&isbigfont=true";
                }
                String url = UcConfigManager.getInstance().getValue("guidePhoneUrl", "https://muc.usercenter.example/html/guidePhone.html?isTranslucentBar=false", String.class);
                if (!TextUtils.isEmpty(url)) {
                    // If the configured URL already has a query, the parameter is appended
                    // directly. Otherwise "?1=1" is added first so the "&" parameter still follows
                    // a valid query, e.g. "a.html" becomes "a.html?1=1&isbigfont=true".
                    if (url.contains("?")) {
                        intent.putExtra("extra_url", url + bigFontParam);
                    } else {
                        intent.putExtra("extra_url", url + "?1=1" + bigFontParam);
                    }
                } else {//静态配置
                    // An empty configured value falls back to the injected static base URL plus
                    // the guide page path.
                    intent.putExtra("extra_url", mStaticUrl + "html/guidePhone.html?isTranslucentBar=false" + bigFontParam);
                }
                intent.putExtra("extra_head_view_title", getString(R.string.ac_ui_safe_verification_send_verification_mobile_code_error_title));
                startActivity(intent);
            }
        });

        //--------- 定义 listener ---------//
        mVerifyCodeEditText = Views.findViewById(view, R.id.fragment_resend_verifycode_btn);

        // Numeric input, with focus and the soft keyboard shown at once so the user can type the
        // code without tapping.
        mVerifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCodeEditText.requestInputEditFocus();
        KeyboardUtils.showSoftInput(mVerifyCodeEditText.getVerifyCodeEdit());

        mVerifyCodeEditText.setWaitTimeBtnClickListener(v -> {
            //验证码已发送，界面显示重新发送(计时器在执行)
            if(mTvGetVoiceCode.isCounting()){
                return;
            }
            sendCode(TYPE_SMS);
        });

        // The next button is enabled only while the field holds at least one character.
        mVerifyCodeEditText.setInputTextChangeListener(s -> mNextStepBtn.setEnabled(s.length() > 0));
        mVerifyCodeEditText.setCountDownStatusListener(new AccountVerifyCodeEditText.CountDownStatusListener() {
            @Override
            public void onCountDownFinish() {
                if (isAdded()) {
                    // When the SMS countdown ends, the voice link is coloured only for a non-email
                    // user with mIsExp set, and shown only if the country code is supported. Email
                    // users or non-exp builds get it hidden.
                    if (!PatternUtils.matchEmailSimple(mSessionViewModel.mUserName) && mIsExp) {
                        mTvGetVoiceCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.nx_color_primary_color));
                        if (VoiceCodeConfigManager.getInstance().isSupportCountry(requireContext(), mPhoneCountryCode)) {
                            mTvGetVoiceCode.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTvGetVoiceCode.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCounting(long secondUntilFinished) {
                if (isAdded()) {
                    // During the SMS countdown the voice link is greyed out, but it is not hidden.
                    mTvGetVoiceCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_30_000000));
                }
            }
        });
        // The voice countdown disables the SMS resend button for its duration and re-enables it
        // when finished.
        mTvGetVoiceCode.setCountDownStatusListener(new GetVoiceCodeTextView.CountDownStatusListener() {
            @Override
            public void onCountDownFinish() {
                //倒计时结束显示重新发送
                mVerifyCodeEditText.setWaitTimeButtonEnabled(true);
            }

            @Override
            public void onCounting(long secondUntilFinished) {
                //倒计时开始显示文字计时
                mVerifyCodeEditText.setWaitTimeButtonEnabled(false);
            }
        });

        Views.setViewClickListener(view, R.id.tv_get_voice_verification_code, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //验证码已发送，界面显示重新发送(计时器在执行)
                if(mVerifyCodeEditText.isCounting()){
                    return;
                }
                sendCode(TYPE_VOICE);
            }
        });

        //--------- 发送验证码,开始点击倒计时　---------//
        sendCode(TYPE_SMS);
    }

    private String actionCreateAccount() {
        return mAccount.contains("@") ? "email_registers" : "phone_register";
    }

    /**
     * Reads the code and hides the keyboard, then submits only when the code is non-empty. The
     * ticket is null on a normal submit and carries the web ticket after verification. Each call
     * adds a new view-lifecycle observation of a fresh request, all handled by mCheckCode.
     */
    private void login(String registerProcessToken, String mErrorTicketNo) {
        String verifyCode = mVerifyCodeEditText.getInputEditText();
        KeyboardUtils.hideSoftKeyboard(mVerifyCodeEditText.getVerifyCodeEdit());
        if (!TextUtils.isEmpty(verifyCode)) {
            mRegisterViewModel.checkVerifyCode4RegisterSms(registerProcessToken, verifyCode, mErrorTicketNo).observe(getViewLifecycleOwner(), mCheckCode);
        }
    }

    private void sendCode(String type) {
        // Set before the request, so the response handler can match it to this send.
        mCurType = type;
        final String processToken = mSessionViewModel.mProcessToken;
        mRegisterViewModel.sendVerifyCode4RegisterSms(processToken, type).observe(getViewLifecycleOwner(), mSendObserver);
    }

    /**
     * On success, SMS starts the field timer and the SMS receiver with the returned length. Voice
     * starts a 60-second timer, shows a reminder toast and records success. On error the server
     * message is toasted, with a failure statistic for voice. Other statuses, such as loading, do
     * nothing.
     */
    private final Observer<Resource<RegisterSendVerifyCodeBean.RegisterSendVerifyCodeResult>> mSendObserver = result -> {
        if (Resource.isSuccessed(result.status) && result.data != null) {
            switch (mCurType) {
                case TYPE_SMS:
                    mVerifyCodeEditText.startTimer();
                    mSmsObserver.launch(result.data.getsLength());
                    break;
                case TYPE_VOICE:
                    mTvGetVoiceCode.startTimer(60);
                    CustomToast.showToast(requireContext(), R.string.ac_ui_uc_voice_code_voice_verification_code_remind_message);
                    UCStatistics.onStatistics("verify_code","voice_link","phone_register","register","success","","","" ,null);
                    break;
                default:
                    break;
            }
        } else if (Resource.isError(result.status)) {
            CustomToast.showToast(requireContext(), result.message);
            if(TextUtils.equals(mCurType,TYPE_VOICE)) {
                UCStatistics.onStatistics("verify_code","voice_link","phone_register","register","fail","","","" ,null);
            }
        }
    };

    private Callback<UserLoginVerityEvent> mVerifyWeb = event -> {
        // Events are ignored until a 1112007 error has stored mErrorData. "needRegister" registers
        // with the register token from that data. Any other result needs a ticket and resubmits
        // the code with the login token and that ticket; without a ticket it only logs.
        if (mErrorData == null) {
            return;
        }
        String verifyOperateType = event.verifyOperateType;
        if (TextUtils.equals("needRegister", verifyOperateType)) {
            registerAndLoginForNormalFreePass(mErrorData.registerProcessToken);
        } else {
            if (TextUtils.isEmpty(event.ticketNo)) {
                UCLogUtil.w(TAG, "result is " + verifyOperateType);
                return;
            }
            login(mErrorData.loginProcessToken, event.ticketNo);
        }
    };

    private void registerAndLoginForNormalFreePass(String registerProcessToken) {
        String showType = mSessionViewModel.mShowType;
        // Uses the session user name and show type with the token from the web error data. The
        // final flag is false here and true in handleNext.
        mRegisterViewModel.registerAndLoginForNormalFreePass(
                mSessionViewModel.mUserName,
                mIsExp,
                showType,
                mCurRegion, registerProcessToken, false).observe(getViewLifecycleOwner(),
                mOneKeyRegisterObserver);
    }

    private final Observer<Resource<FreePwdResponse>> mOneKeyRegisterObserver = resource -> {
        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            FreePwdResponse.SetPwdPageConfig setPwdPageConfig = resource.data.setPwdPageConfig;
            // When the server asks for a password page, the login response is stored and the
            // set-password page opens, with or without a skip button. Otherwise storing it and
            // setting the completion flag ends the flow.
            if (setPwdPageConfig.showSetPwdPage) {
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("verify_code_register", resource.data.loginResp);
                NavLoggedDirections.ActionGlobalFullLoginSetPwd actionGlobalFullLoginSetPwd = NavLoggedDirections.actionGlobalFullLoginSetPwd(setPwdPageConfig.showSkipBtn, "verify_code_register");
                findNavController().navigate(actionGlobalFullLoginSetPwd);
            } else {
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("one_key_login_register" ,resource.data.loginResp);
                mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
            }
        } else if (Resource.isError(resource.status)) {
            // Loading status is ignored; only errors show the server message.
            CustomToast.showToast(requireActivity(), resource.message);
        }
    };

    private void unbindAccountSuccess(@Nullable RegisterGetUnbindAccountBean.RegisterGetUnbindAccountResult unbindAccountResult) {
        // A successful response without data returns silently, so the user stays on this page.
        if (unbindAccountResult == null) {
            return;
        }
        UnbindAccountBean bean = new UnbindAccountBean();
        bean.userName = unbindAccountResult.getUserName();
        bean.registerTime = unbindAccountResult.getRegisterTime();
        bean.countryCallingCode = unbindAccountResult.getCountryCallingCode();
        bean.processToken = mSessionViewModel.mProcessToken;
        bean.avatar = unbindAccountResult.getAvatar();
        bean.accountName = unbindAccountResult.getAccountName();
        bean.redirectUrl = unbindAccountResult.getRedirectUrl();
        if (TextUtils.isEmpty(bean.accountName)) {
            // When no account name is returned, the mobile is used, or the email if the mobile is
            // empty.
            bean.accountName = TextUtils.isEmpty(unbindAccountResult.getMobile()) ? unbindAccountResult.getEmail() : unbindAccountResult.getMobile();
        }
        // The mobile field holds the account entered in this flow, not the one returned by the
        // server.
        bean.mobile = mAccount;
        final RegisterWithSmsFragmentDirections.ActionRegisterNewUserToNavUnbindAccount action = RegisterWithSmsFragmentDirections.actionRegisterNewUserToNavUnbindAccount(bean);
        findNavController().navigate(action);
    }

    private Observer<Resource<RegisterVerifyValidateCodeBean.Result>> mCheckCode = result -> {
        if (Resource.isSuccessed(result.status) && result.data != null) {
            mArgs.getNextStep();

            // Once the web verification path is active, success counts as a login only if a login
            // response is present; otherwise nothing happens. Without error data, a non-null
            // register token continues registration.
            if (mErrorData != null) {
                // 是否直接登录
                if (result.data.getLoginSuccessResp() != null) {
                    mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("verify_code_auto_login", result.data.getLoginSuccessResp());
                    mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
                }
            } else if (result.data.getRegisterToken() != null) {
                //如果注册Token非空，走账号注册流程
                checkVerifyCodeRegisterSuccess(result.data.getRegisterToken());
            }
        } else if (Resource.isError(result.status)) {
            if (SECONDARY_NUMBER_1112007 == result.code) {
                // A 1112007 error without data cannot open the web page, so only the message is
                // shown.
                if (result.data == null) {
                    UCLogUtil.i(TAG, "result.data is null");
                    toast(result.message);
                    return;
                }
                mErrorData = result.data.mSecondRedirectUrlErrorData;
                UCLogUtil.i(TAG, "secondary_number_allocation#isError");
                String errorUrl = mErrorData.redirectUrl;
                // The redirect URL opens through the web observer, and its outcome returns later
                // through mVerifyWeb.
                mVerifyWebObserver.launch(requireActivity(), errorUrl);
            } else {
                CustomToast.showToast(requireContext(), result.message);
                // Other errors are toasted and recorded with the error code and the account-type
                // label.
                UCStatistics.onStatFail("verify_code", "next_btn", actionCreateAccount(), result.code + "", result.message);
            }
        }
    };

    private void checkVerifyCodeRegisterSuccess(String registerToken) {
        String mNextStep = mArgs.getNextStep();
        String action = actionCreateAccount();
        // The next-button trace carries the next step and account-type label before any
        // navigation.
        AutoTrace.Companion.get().upload(VerifyCodeTrace.nextBtn(mNextStep, action));
        // The register token replaces the session process token. handleNext, the unbind bean and
        // later submits therefore use it.
        mSessionViewModel.mProcessToken = registerToken;
        if (STEP_REBIND.equals(mNextStep)) {
            // The number belongs to an account already: that account is shown, to log in to it or
            // to register anew.
            mSessionViewModel.mFrom = "verify_code_register";
            // For the rebind step, the account already bound to the number is fetched. Success
            // navigates via unbindAccountSuccess, errors are toasted, and handleNext is not
            // reached.
            mRegisterViewModel.getUnbindAccount(registerToken).observe(getViewLifecycleOwner(), resource -> {
                if (Resource.isSuccessed(resource.status)) {
                    unbindAccountSuccess(resource.data);
                } else if (Resource.isError(resource.status)) {
                    CustomToast.showToast(requireContext(), resource.message);
                }
            });
            return;
        }
        handleNext();
    }

    private void handleNext() {
        // The entered account becomes the session user name used by the register call and by later
        // screens.
        mSessionViewModel.mUserName = mAccount;
        // 全屏模式下直接注册并登录
        if (mSessionViewModel.mShowType.equals("FULL_SCREEN")) {
            mRegisterViewModel.registerAndLoginForNormalFreePass(
                    mSessionViewModel.mUserName,
                    mIsExp,
                    mSessionViewModel.mShowType,
                    mCurRegion, mSessionViewModel.mProcessToken, true).observe(this, mOneKeyRegisterObserver);
        } else {
            // Outside full screen, the country code is stored in the session for the age/area
            // page, which is opened with true.
            mSessionViewModel.mCountryCode = mPhoneCountryCode;
            findNavController().navigate(NavLoggedDirections.actionGlobalRegisterAgeAreaPassFragment(true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page trace is uploaded each time the fragment resumes, not only on first display.
        AutoTrace.Companion.get().upload(LoginFullTrace.createAccountVerifyCode());
    }

}
