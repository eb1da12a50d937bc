/*
 * Drives the account-and-password login screen. The username comes from whichever of two widgets
 * is visible, a fixed one prefilled from the activity-scoped SessionViewModel or an editable one,
 * and the password comes from the password field. Pressing login registers a "key_result" listener
 * and runs the privacy check. When that result asks to go on, the code either logs in at once with
 * a saved process token or first runs a registration check, whose observer then calls login().
 * Login errors are routed by code to a guide toast, another registration check, an external
 * browser or in-app web verification, and the web path comes back through mVerifyWeb using
 * mErrorData. View models and observers are built in onCreate. userName() and region() read views
 * bound in onViewCreated, so no flow may start before the view exists.
 */
package com.platform.usercenter.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.heytap.nearx.uikit.widget.NearButton;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.utils.PatternUtils;
import com.platform.usercenter.account.LoginFullTrace;
import com.platform.usercenter.account.LoginRegisterTrace;
import com.platform.usercenter.account.R;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.data.BusinessTypeData;
import com.platform.usercenter.data.Country;
import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.data.ProgressBean;
import com.platform.usercenter.data.SecondRedirectUrlErrorData;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.data.request.CheckRegisterBean;
import com.platform.usercenter.observer.RegisterPrivacyInfoObserver;
import com.platform.usercenter.observer.SelectCountryObserver;
import com.platform.usercenter.observer.ThirdLoginObserver;
import com.platform.usercenter.observer.VerifyCaptchaObserver;
import com.platform.usercenter.observer.VerifyWebObserver;
import com.platform.usercenter.process.ProcessManager;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;
import com.platform.usercenter.support.security.SecurityJumpHelper;
import com.platform.usercenter.support.widget.TextWatcherAdapter;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.KeyboardUtils;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.utils.FeedbackManagerNew;
import com.platform.usercenter.viewmodel.GetUrlViewModel;
import com.platform.usercenter.viewmodel.LoginViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.viewmodel.VerifyViewModel;
import com.platform.usercenter.widget.AccountPassWordEditText;
import com.platform.usercenter.widget.AccountUserNameEditText;
import com.platform.usercenter.widget.AccountUserNameTextView;

import javax.inject.Inject;
import javax.inject.Named;

@VisitPage(pid = "AccountPasswordLoginFragment")
public class AccountPasswordLoginFragment extends BaseInjectFragment implements View.OnClickListener {

    /**
     * Used both as the fragment-result key and as the bundle key for the captcha outcome; the
     * value "captcha_fail" stops the flow.
     */
    private static final String CAPTCHA_RESULT = "captcha_result";

    /**
     * Hidden at the end of onViewCreated when both mIsOpen and isShowRegisterPrivacy are true.
     */
    private ViewGroup accountLoginPrivacyAndHelpView;

    /**
     * In the registration-check error branch, this code shows the password guide toast instead of
     * the server message.
     */
    public static final int NO_SUPPORT_EMAIL = 1115002;

    private static final String TAG = AccountPasswordLoginFragment.class.getSimpleName();

    /**
     * A login error with this code shows the password guide toast and stops.
     */
    private static final int PASSWORD_ERROR_CODE = 3008;
    /**
     * Together with 1114001, sends the user back through verifyPhone("") with an empty captcha.
     */
    private static final int OPERATION_ERROR_CODE_1114002 = 1114002;

    /**
     * Exactly one of the two username widgets is visible at a time, and userName() and region()
     * read whichever one it is.
     */
    private AccountUserNameEditText mAccountUserName;
    /**
     * Shows a prefilled account from the session; clearing it swaps back to the editable widget.
     */
    private AccountUserNameTextView mAccountUserNameFix;

    private AccountPassWordEditText mPasswordEdit;
    private NearButton mNextBtn;
    private SelectCountryObserver mCountryObserver;

    /**
     * When true and mIsOpen is also true, the privacy-and-help view is hidden.
     */
    @Inject
    @Named("show_register_privacy_bool")
    boolean isShowRegisterPrivacy;

    private RegisterPrivacyInfoObserver mRegisterPrivacyInfoObserver;

    /**
     * Factory for all four view models created in onCreate.
     */
    @Inject
    ViewModelProvider.Factory mFactory;
    @Inject
    @Named("is_feed_back")
    boolean mIsFeedback;
    @Inject
    @Named("is_exp")
    boolean mIsExp;
    @Inject
    @Named("western_europe")
    boolean mHasWesternEurope;
    @Inject
    @Named("is_open")
    boolean mIsOpen;
    @Inject
    @Named("is_op_color_os")
    boolean mIsOpColorOS;
    /**
     * Resolves the optional third-party-login and upgrade child fragments by route path.
     */
    @Inject
    ARouter mRouter;

    // 第二次验证信息流程保存
    private SecondRedirectUrlErrorData mErrorData;
    /**
     * Created in onCreate; the registration-check error branch starts the captcha through it.
     */
    private VerifyCaptchaObserver mVerifyCaptchaObserver;
    // viewModel
    private SessionViewModel mSessionViewModel;
    /**
     * Fragment-scoped; checkRegister returns a fresh LiveData on each verifyPhone call.
     */
    private VerifyViewModel mVerifyViewModel;
    /**
     * Setting mBusinessType in onClick makes mGetUrl emit, and onCreate observes that.
     */
    private GetUrlViewModel mGetUrlViewModel;
    private LoginViewModel mLoginViewModel;
    /**
     * Launches in-app web verification for error 1116001; its result arrives in mVerifyWeb.
     */
    private VerifyWebObserver mVerifyWebObserver;

    // process token
    private String mTempToken;

    /**
     * A null selection is ignored; the chosen prefix goes only into the editable widget, never the
     * fixed one.
     */
    private final Callback<Country> mCallback = country -> {
        if (country == null) {
            return;
        }
        mAccountUserName.setCountryCodeText(country.mobilePrefix);
    };

    /**
     * Only acts after a 1116001 error has stored mErrorData. A non-empty ticket logs in again with
     * the token from that error data; an empty one only logs the operate type.
     */
    private final Callback<UserLoginVerityEvent> mVerifyWeb = (userLoginVerityEvent) -> {
        if (mErrorData != null) {
            final String result = userLoginVerityEvent.verifyOperateType;
            if (!TextUtils.isEmpty(userLoginVerityEvent.ticketNo)) {
                login(mErrorData.loginProcessToken, userLoginVerityEvent.ticketNo);
            } else {
                UCLogUtil.w(TAG, "result is " + result);
            }
        }
    };

    /**
     * 登录观察者
     */
    private final Observer<Resource<UserInfo>> mUserObserver = (Resource<UserInfo> resource) -> {
        // A loading state only uploads a trace; the progress dialog is left unchanged here.
        if (Resource.isLoading(resource.status)) {
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginBtn("loading"));
            return;
        }
        // The progress dialog is closed first, so it also goes away when the data turns out to be
        // null.
        if (Resource.isSuccessed(resource.status)) {
            mSessionViewModel.mProgressLiveData.setValue
                    (ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, false));
            if (resource.data == null) {
                toast(R.string.ac_ui_network_status_tips_server_error);
                return;
            }
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginBtn("success"));
            UCLogUtil.i(TAG, "login pass loginComplete");
            // 缓存登录成功的账号和区号到 mSessionViewModel
            mSessionViewModel.mUserName = userName();
            mSessionViewModel.mCountryCode = region();
            mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("pass_login", resource.data);
            // Set last, after the bean is stored, so observers of this flag find
            // mLoginRegisterBean already filled.
            mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);

        } else if (Resource.isError(resource.status)) {
            // The error branches are checked in order and each match returns, so one code triggers
            // only one action.
            mSessionViewModel.mProgressLiveData.setValue
                    (ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, false));
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginBtn(resource.code + ", " + resource.message));
            if (PASSWORD_ERROR_CODE == resource.code) {
                UCLogUtil.i(TAG, "sPASSWORD_ERROR_CODE#isError");
                showGuideDialog();
                return;
            }

            // These codes start a new registration check with an empty captcha; that check may in
            // turn ask for a captcha.
            if (1114001 == resource.code
                    || OPERATION_ERROR_CODE_1114002 == resource.code) {
                UCLogUtil.i(TAG, "LONG_TIME_NO_OPERATION_CODE#isError");
                verifyPhone("");
                return;
            }

            // The redirect opens in an external browser, and nothing in this fragment waits for a
            // result from it.
            if (resource.code == 1112014) {
                mErrorData = resource.data.mSecondRedirectUrlErrorData;
                String url = mErrorData.redirectUrl;
                UCLogUtil.i(TAG, "show url BROWSER_TYPE#isError");
                openBrowser(url);
                return;
            }

            // mErrorData must stay set until mVerifyWeb fires, because that callback takes the
            // process token from it.
            if (resource.code == 1116001) {
                mErrorData = resource.data.mSecondRedirectUrlErrorData;
                mVerifyWebObserver.launch(requireActivity(), mErrorData.redirectUrl);
                return;
            }

            // Any other code shows the server message, whether or not data is present.
            String msg = resource.message;
            if (resource.data == null) {
                toast(msg);
            } else {
                toast(msg);
            }
        }
    };

    /**
     * Observes the registration check started by verifyPhone and decides whether to log in
     * directly or show the guide.
     */
    private final Observer<Resource<CheckRegisterBean.RegisterStatus>> mCheckRegister = registerStatus -> {
        if (Resource.isSuccessed(registerStatus.status)
                && registerStatus.data != null) {
            // 注册过且有密码 自动登录
            String nextProcessToken = registerStatus.data.getNextProcessToken();

            // Only an account that is registered and has a password is logged in, using the
            // check's next process token and an empty ticket. Unregistered accounts and accounts
            // without a password get the guide toast.
            if (registerStatus.data.isRegistered() && !registerStatus.data.isNoPassword()) {
                login(nextProcessToken, "");
            } else {
                // 已注册无密码/未注册
                mSessionViewModel.mProgressLiveData.setValue
                        (ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, false));
                showGuideDialog();
            }

        } else if (Resource.isError(registerStatus.status)) {
            // Every error first closes the progress dialog opened by the loading state below.
            mSessionViewModel.mProgressLiveData.setValue(
                    ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, false));
            // When the server returns captcha HTML, the captcha starts and the flow waits for
            // CAPTCHA_RESULT on the parent fragment manager. Any result other than "captcha_fail"
            // is passed to verifyPhone as the captcha, which repeats the check. Registering again
            // replaces the earlier listener for that key.
            if (registerStatus.data != null && registerStatus.data.getCaptcha() != null) {
                if (!TextUtils.isEmpty(registerStatus.data.getCaptcha().getCaptchaHTML())) {
                    final String captchaUrl = registerStatus.data.getCaptcha().getCaptchaHTML();
                    mVerifyCaptchaObserver.startCaptcha(captchaUrl);
                    getParentFragmentManager().setFragmentResultListener(CAPTCHA_RESULT, this, (String requestKey, Bundle bundle) -> {
                        String verifyResult = bundle.getString(CAPTCHA_RESULT);
                        if ("captcha_fail".equals(verifyResult)) {
                            return;
                        }
                        verifyPhone(verifyResult);
                    });
                    return;
                }
            }
            // Clearing the session token affects later clicks: the SMS-login button then pops to
            // the login root, and the login button uses this value unless mTempToken is set.
            mSessionViewModel.mProcessToken = "";
            if (registerStatus.code == NO_SUPPORT_EMAIL) {
                showGuideDialog();
            } else {
                toast(registerStatus.message);
                AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginBtn(registerStatus.code + registerStatus.message));
            }

        } else if (Resource.isLoading(registerStatus.status)) {
            // Only the registration check turns the progress dialog on; login results turn it off.
            mSessionViewModel.mProgressLiveData
                    .setValue(ProgressBean.create(R.string.ac_ui_onekey_login_dialog_ing, true));
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AutoTrace.Companion.get().upload(LoginRegisterTrace.page());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped so the username, token and completion flag are shared with the other
        // login screens; the other three view models belong to this fragment.
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        // 保存临时的token
        mTempToken = mSessionViewModel.mProcessToken;
        mVerifyViewModel = ViewModelProviders.of(this, mFactory).get(VerifyViewModel.class);
        mGetUrlViewModel = ViewModelProviders.of(this, mFactory).get(GetUrlViewModel.class);
        mLoginViewModel = ViewModelProviders.of(this, mFactory).get(LoginViewModel.class);

        // All observers are built and bound to the fragment lifecycle here, before any view
        // exists.
        mCountryObserver = new SelectCountryObserver(this, mCallback);
        mVerifyCaptchaObserver = new VerifyCaptchaObserver(this, 0);
        mVerifyWebObserver = new VerifyWebObserver(mVerifyWeb);
        mRegisterPrivacyInfoObserver = new RegisterPrivacyInfoObserver(this, mIsExp);
        getLifecycle().addObserver(mCountryObserver);
        getLifecycle().addObserver(mVerifyWebObserver);
        getLifecycle().addObserver(mVerifyCaptchaObserver);
        getLifecycle().addObserver(new ThirdLoginObserver(this, mSessionViewModel));
        getLifecycle().addObserver(mRegisterPrivacyInfoObserver);

        // Completes the forgot-password flow started in onClick: a successful URL opens the
        // security activity, and an error shows the server message.
        mGetUrlViewModel.mGetUrl.observe(this, result -> {
            if (Resource.isSuccessed(result.status) && result.data != null) {
                SecurityJumpHelper.startSecurityActivity(requireActivity(), false,
                        result.data.getRequestUrl(),
                        true, 652, false);
            } else if (Resource.isError(result.status)) {
                toast(result.message);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_password_login, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLogin());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this screen's business type with the process manager before any login request
        // is made.
        ProcessManager.Companion.get().generateBusinessType(
                new BusinessTypeData.Builder()
                        .fromType("app_password_login")
                        .group("app_password_login")
                        .isHalfLogin(false));
        ImageView helpImg = view.findViewById(R.id.help_img);
        accountLoginPrivacyAndHelpView = view.findViewById(R.id.account_login_privacy_and_help);
        view.findViewById(R.id.close_img).setOnClickListener(this);
        helpImg.setOnClickListener(this);
        // The help icon's visibility depends on the feedback, exp and western-europe flags.
        AccountPrivacyHelpFragment.showHelpComponent(helpImg, mIsFeedback, mIsExp, mHasWesternEurope);

        mAccountUserName = view.findViewById(R.id.account_login_username);
        mAccountUserNameFix = view.findViewById(R.id.account_login_fix_username);
        mPasswordEdit = view.findViewById(R.id.account_login_password_edit);
        mNextBtn = view.findViewById(R.id.account_login_business_btn);
        // 注册
        view.findViewById(R.id.account_register).setOnClickListener(this);
        // 忘记密码
        view.findViewById(R.id.forget_pass).setOnClickListener(this);
        // 短信验证码登录
        view.findViewById(R.id.account_login_verify_tv).setOnClickListener(this);
        // 登录
        mNextBtn.setOnClickListener(this);
        // Stays disabled until both a recognized username and a password are present.
        mNextBtn.setEnabled(false);

        // Clearing the fixed account empties it and shows the editable widget with focus and
        // keyboard. The button is disabled because no username remains.
        mAccountUserNameFix.setImgClearListener(clearView -> {

            mAccountUserNameFix.setCountryCodeText("");
            mAccountUserNameFix.setUsernameText("");
            mAccountUserNameFix.setVisibility(View.GONE);
            mAccountUserName.setVisibility(View.VISIBLE);
            mAccountUserName.requestInputFocus();
            KeyboardUtils.showSoftInput(mAccountUserName.getUsernameEdit());
            mNextBtn.setEnabled(false);
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginDelAccountBtn());
        });

        // A saved mobile number with no country code cannot be shown in the fixed widget, so the
        // editable one is used. Any other saved name fills the fixed widget and moves focus to the
        // password. The fixed widget keeps its layout visibility in that branch.
        if (!TextUtils.isEmpty(mSessionViewModel.mUserName)) {
            if (PatternUtils.isMobileNum(mSessionViewModel.mUserName)
                    && TextUtils.isEmpty(mSessionViewModel.mCountryCode)) {
                mAccountUserName.setVisibility(View.VISIBLE);
                mAccountUserNameFix.setVisibility(View.GONE);
            } else {
                mAccountUserNameFix.setUsernameText(mSessionViewModel.mUserName);
                mAccountUserNameFix.setCountryCodeText(mSessionViewModel.mCountryCode);
                mPasswordEdit.requestFocus();
            }
        } else {
            mAccountUserName.setVisibility(View.VISIBLE);
            mAccountUserNameFix.setVisibility(View.GONE);
        }

        mAccountUserName.setOnOperatorCallback(new AccountUserNameEditText.OnOperatorCallback() {
            @Override
            public void onCountryCodeClick() {
                mCountryObserver.selectCountry(requireContext());
            }

            // Only a positive account type from the widget, together with a non-empty password,
            // enables the button.
            @Override
            public void onLoginTypeChanged(String accountName, int type) {
                // accountName 原始字符
                // type accountType
                mNextBtn.setEnabled(type > 0 && !TextUtils.isEmpty(mPasswordEdit.getInputContent()));
            }
        });

        // Uses userName(), so it checks whichever username widget is currently visible.
        mPasswordEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String userName = userName();
                mNextBtn.setEnabled(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(s));
            }
        });

        // The third-party login fragment is added only when mIsOpColorOS is false and the route
        // resolves; a null result leaves the container empty.
        if (!mIsOpColorOS) {
            Fragment fragment = (Fragment) mRouter.build("/third_login/third_fragment").navigation();
            if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.account_login_third_party, fragment).commit();
            }
        }

        // Added whenever the route resolves to a fragment.
        Fragment upgradeFragment = (Fragment) mRouter.build("/diff_op/upgrade").navigation();
        if (upgradeFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.ac_account_upgrade_container, upgradeFragment).commit();
        }

        // These child-fragment results only upload click traces and change no state.
        getChildFragmentManager().setFragmentResultListener("PROTOCOL_CLICK", this, (requestKey, result) -> {
            AutoTrace.Companion.get().upload(LoginFullTrace.protocolBtn("login_psw", "login"));
        });

        getChildFragmentManager().setFragmentResultListener("PRIVACY_CLICK", this, (requestKey, result) -> {
            AutoTrace.Companion.get().upload(LoginFullTrace.privacyBtn("login_psw", "login"));
        });

        getChildFragmentManager().setFragmentResultListener("SERVICE_CLICK", this, (requestKey, result) -> {
            AutoTrace.Companion.get().upload(LoginFullTrace.whatHt("login_psw", "login"));
        });

        // Hides the privacy-and-help view when both injected flags are true.
        if (mIsOpen && isShowRegisterPrivacy) {
            accountLoginPrivacyAndHelpView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {


        // Dispatches every click listener set in onViewCreated by view id.
        int id = v.getId();
        if (id == R.id.account_register) {
            // 新用户注册
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginNewUserRegisterBtn());
            jumpToNewUserRegister();

        } else if (id == R.id.forget_pass) {
            // 忘记密码
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginForgetPasswordBtn());
            mGetUrlViewModel.mBusinessType.setValue("unLoginFindPassword");

        } else if (id == R.id.account_login_verify_tv) {
            // 短信验证码登录
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginVerifyLoginBtn());
            // With no username or no session token, this pops back to the login root. Otherwise it
            // pops to the first destination on the back stack among verify-code login, SMS
            // register and the login root.
            if (TextUtils.isEmpty(userName()) || TextUtils.isEmpty(mSessionViewModel.mProcessToken)) {
                findNavController().popBackStack(R.id.fragment_login, false);
            } else {
                //短信注册
                if (!findNavController().popBackStack(R.id.fragment_verify_code_login, false)) {
                    if (!findNavController().popBackStack(R.id.register_sms_fragment, false)) {
                        findNavController().popBackStack(R.id.fragment_login, false);
                    }
                }
            }
        } else if (id == R.id.close_img) {
            // 关闭
            AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginCancelBtn());
            findNavController().navigateUp();

        } else if (id == R.id.help_img) {
            // 帮助
            help();

        } else if (id == R.id.account_login_business_btn) {
            //登录
            String inputName = userName();
            // mTempToken, captured in onCreate before this screen could clear the session token,
            // takes priority over the current session value.
            String inputToken = mSessionViewModel.mProcessToken;
            if (!TextUtils.isEmpty(mTempToken)) {
                inputToken = mTempToken;
            }
            // The same account as the session with a token skips the registration check. When
            // "key_result" asks to continue, login runs directly with that token, and the privacy
            // check is what delivers that result.
            if (TextUtils.equals(mSessionViewModel.mUserName, inputName)
                    && !TextUtils.isEmpty(inputToken)) {
                handleNextLoginProcess(inputToken);

                mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(new RegisterPrivacyInfoObserver.NextInfo.Builder().create(),
                        new RegisterPrivacyInfoObserver.StaticInfo.Builder()
                                .logTag("login_full")
                                .eventId(RegisterPrivacyInfoObserver.KEY_STATIC_PROTOCOL)
                                .scene("login")
                                .create()
                );
                return;
            }
            // Otherwise the name must be accepted by PatternUtils.matchEmailSimple or come with a
            // non-empty region. A phone number with no region, for example, sends nothing.
            String region = region();
            if (!TextUtils.isEmpty(inputName) &&
                    (PatternUtils.matchEmailSimple(inputName) || !TextUtils.isEmpty(region))) {
                handleNextLoginProcess();

                mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(new RegisterPrivacyInfoObserver.NextInfo.Builder().create(),
                        new RegisterPrivacyInfoObserver.StaticInfo.Builder()
                                .logTag("login_full")
                                .eventId(RegisterPrivacyInfoObserver.KEY_STATIC_PROTOCOL)
                                .scene("login")
                                .create()
                );
            }
        }
    }

    /**
     * Waits for "key_result" on the parent fragment manager; only key_goto_register = true goes on
     * to the registration check. Each click registers again and replaces the listener for that
     * key, so the variant from the latest click wins.
     */
    private void handleNextLoginProcess() {
        getParentFragmentManager().setFragmentResultListener("key_result", this, (requestKey, bundle) -> {
            UCLogUtil.e(TAG, bundle.toString());
            boolean isRegisterFlow = bundle.getBoolean("key_goto_register", false);
            if (isRegisterFlow) {
                verifyPhone("");
            }
        });
    }

    /**
     * Same listener as above, but a continue result logs in directly with the captured token and
     * an empty ticket.
     */
    private void handleNextLoginProcess(String token) {
        getParentFragmentManager().setFragmentResultListener("key_result", this, (requestKey, bundle) -> {
            UCLogUtil.e(TAG, bundle.toString());
            boolean isRegisterFlow = bundle.getBoolean("key_goto_register", false);
            if (isRegisterFlow) {
                login(token, "");
            }
        });
    }

    /**
     * 检查账号(手机/邮箱)是否已注册
     */
    private void verifyPhone(String captcha) {
        // An empty captcha is passed on a first attempt; after a captcha, the verifier's result
        // string is passed. The guard is the same email-or-region rule as the login button, so
        // invalid input starts no request.
        String userName = userName();
        String region = region();
        if (!TextUtils.isEmpty(userName) &&
                (PatternUtils.matchEmailSimple(userName) || !TextUtils.isEmpty(region))) {
            mVerifyViewModel.checkRegister(userName, region, captcha)
                    .observe(getViewLifecycleOwner(), mCheckRegister);
        }
    }

    /**
     * 帮助
     */
    private void help() {
        // A feedback failure is only logged, and the service trace is uploaded either way.
        try {
            FeedbackManagerNew.openFeedback(requireActivity());
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
        AutoTrace.Companion.get().upload(LoginFullTrace.serviceBtn("login_psw", "login"));
    }

    /**
     * 跳转到新用户注册
     */
    private void jumpToNewUserRegister() {
        AutoTrace.Companion.get().upload(LoginRegisterTrace.regLink());
        // Uploads the register-link trace before navigating.
        findNavController().navigate(R.id.register_new_user);

    }


    /**
     * 用户密码登录
     */
    private void login(String processToken, String ticketNo) {
        // With an empty username or a trimmed-empty password, no request is sent and the progress
        // dialog is not touched. Each call observes a new LiveData for as long as the view lives.
        String userName = userName();
        String pass = pass();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pass)) {
            mLoginViewModel.passwordLogin(userName, processToken, pass, ticketNo)
                    .observe(getViewLifecycleOwner(), mUserObserver);
        }
    }

    /**
     * Any exception from parsing the URL or starting the activity, such as no app to handle it, is
     * caught and logged, so the screen stays open.
     */
    private void openBrowser(String url) {
        try {
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            startActivity(intent);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Reads the region from whichever username widget is visible, matching userName().
     */
    private String region() {
        String mRegion;
        if (mAccountUserNameFix.getVisibility() == View.VISIBLE) {
            mRegion = mAccountUserNameFix.getRegion();
        } else {
            mRegion = mAccountUserName.getRegion();
        }
        return mRegion;
    }

    private String userName() {
        String userName;
        if (mAccountUserNameFix.getVisibility() == View.VISIBLE) {
            userName = mAccountUserNameFix.getUserName();
        } else {
            userName = mAccountUserName.getUserName();
        }
        return userName;
    }

    private String pass() {
        // The password is trimmed, so "  abc " is sent as "abc" and a password of only spaces
        // counts as empty in login().
        return mPasswordEdit.getInputContent().trim();
    }

    /**
     * 提示密码登录引导信息
     */
    private void showGuideDialog() {
        // Shows the password guide text as a toast and uploads the same text as the login-button
        // trace.
        toast(BaseApp.mContext.getString(R.string.ac_ui_error_login_guide_password_error));
        AutoTrace.Companion.get().upload(LoginFullTrace.accountPasswordLoginBtn(getString(R.string.ac_ui_error_login_guide_password_error)));
    }
}
