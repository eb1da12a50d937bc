/*
 * Runs one-key registration behind a blocking progress dialog. When the dialog shows, a SIM card
 * is chosen and HandlePollingObserver starts polling. A successful poll yields a process token
 * that oneKeyCheckMobile sends to OneKeyViewModel. Its answer leads to the unbind-account screen,
 * to a go-to-login screen, or to RegisterPrivacyInfoObserver's privacy check. A result posted
 * under "key_result" then drives registerAndLoginForFreePass, and mOneKeyRegisterObserver either
 * opens the set-password page or marks the session's login/register process complete. Failure
 * paths end in notifyFail, which pops back through fragment_onekey_register_main and dismisses the
 * dialog.
 */
package com.platform.usercenter.ui.onkey.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.nearx.uikit.widget.dialog.NearRotatingSpinnerDialog;
import com.platform.usercenter.ac.utils.MaskUtil;
import com.platform.usercenter.account.LoginFullTrace;
import com.platform.usercenter.account.LoginRegisterOldTrace;
import com.platform.usercenter.account.NavLoggedDirections;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.FreePwdResponse;
import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.data.SimCardInfoBean;
import com.platform.usercenter.data.UnbindAccountBean;
import com.platform.usercenter.data.request.OneKeyCheckMobileBean;
import com.platform.usercenter.data.request.OneKeyCheckRandCodeBean;
import com.platform.usercenter.observer.HandlePollingObserver;
import com.platform.usercenter.observer.RegisterPrivacyInfoObserver;
import com.platform.usercenter.support.dialog.DialogCreator;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.CustomToast;
import com.platform.usercenter.trace.rumtime.AutoTrace;
import com.platform.usercenter.ui.BaseInjectDialogFragment;
import com.platform.usercenter.viewmodel.OneKeyViewModel;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;

import javax.inject.Inject;
import javax.inject.Named;

@VisitPage
public class OneKeyRegisterFragment extends BaseInjectDialogFragment {

    /**
     * handleRegisterResult treats this polling error code as a timeout and shows the same fixed
     * message for it as for SMS_FAIL_OR_CANCEL.
     */
    private static final int POLL_TIMEOUT = 840;

    private static final int SMS_FAIL_OR_CANCEL = 881;


    /**
     * These are the bundle keys that keep mNextInfo and mStaticInfo across recreation, so
     * onViewStateRestored can repeat the privacy check.
     */
    private static final String KEY_STATIC_INFO = "key_StaticInfo";

    private static final String KEY_NEXT_INFO = "key_nextInfo";

    private static final String TAG = OneKeyRegisterFragment.class.getSimpleName();

    private static final String REBIND = "REBIND";

    @Inject
    ViewModelProvider.Factory mFactory;

    @Inject
    @Named(value = "cur_region")
    String mCurRegion;

    @Inject
    @Named(value = "is_exp")
    boolean mIsExp;

    private SessionViewModel mSessionViewModel;

    private RegisterViewModel mRegisterViewModel;

    private OneKeyViewModel mOneKeyViewModel;

    private HandlePollingObserver mPollingObserver;

    private String mCountryCode = "";

    private RegisterPrivacyInfoObserver mRegisterPrivacyInfoObserver;

    private RegisterPrivacyInfoObserver.NextInfo mNextInfo;

    private RegisterPrivacyInfoObserver.StaticInfo mStaticInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session and one-key view models come from the activity's store, so anything else in
        // that activity using the same factory gets the same instances. The register view model
        // belongs to this fragment alone.
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        mOneKeyViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(OneKeyViewModel.class);
        mRegisterViewModel = ViewModelProviders.of(this, mFactory).get(RegisterViewModel.class);

        //轮询计时器
        mPollingObserver = new HandlePollingObserver(this, mOneKeyViewModel);
        // The polling helper must be created and attached here because startTask, which runs when
        // the dialog is shown, calls its start method.
        getLifecycle().addObserver(mPollingObserver);

        mCountryCode = OneKeyRegisterFragmentArgs.fromBundle(requireArguments()).getCountryCode();
        mSessionViewModel.mFrom = "REGISTER";
        mRegisterPrivacyInfoObserver = new RegisterPrivacyInfoObserver(this, mIsExp);
        getLifecycle().addObserver(mRegisterPrivacyInfoObserver);

        // A success with data carries a OneKeyCheckRandCodeBean.Result whose process token starts
        // the mobile check. Errors go to handleRegisterResult. Any other status, such as loading,
        // is ignored.
        mPollingObserver.observe(this, resource -> {
            if (Resource.isSuccessed(resource.status) && resource.data != null) {
                UCLogUtil.i(TAG, "data success");
                oneKeyCheckMobile(((OneKeyCheckRandCodeBean.Result) resource.data).getProcessToken());
            } else if (Resource.isError(resource.status)) {
                handleRegisterResult(resource.code, resource.message);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog's own button callback and the cancel-button listener set below both fail with
        // code -1 and the generic registration-failed message.
        final NearRotatingSpinnerDialog nearProgressDialog = DialogCreator.createProgessingDialog(requireActivity(), R.string.ac_ui_regs_dialog_ing, dialog -> notifyFail(-1, requireContext().getApplicationContext().getString(R.string.ac_ui_regs_fail)));
        // Touch-outside and standard cancellation are switched off, so leaving the dialog goes
        // through notifyFail instead.
        nearProgressDialog.setCanceledOnTouchOutside(false);
        nearProgressDialog.setCancelable(false);
        // The task starts only once the dialog is actually shown. The cancel button is rewired
        // only if it exists and is visible at that moment.
        nearProgressDialog.setOnShowListener(dialog -> {
            Button cancelBtn = nearProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE) {
                cancelBtn.setOnClickListener((v) -> notifyFail(-1, requireContext().getApplicationContext().getString(R.string.ac_ui_regs_fail)));
            }
            //start task
            startTask();
        });
        nearProgressDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                notifyFail(-1, null);
            }
            // Returning true consumes every key, not only back, so no key event reaches the
            // dialog's default handling. Back fails with -1 and a null message, so no toast is
            // shown.
            return true;
        });
        return nearProgressDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dims the activity window behind the dialog to 40 percent.
        requireActivity().getWindow().getAttributes().dimAmount = 0.4f;
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered again on every resume. A new listener for the same request
        // key replaces the old one, so only one stays active.
        handleNextRegisterProcess();

        AutoTrace.Companion.get().upload(LoginFullTrace.createAccountRegister());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UCLogUtil.e(TAG, "onSaveInstanceState");
        // Only the privacy-check inputs are saved. Both are still null if the mobile check has not
        // reached that step.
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
            // Both parts must be present. If either is missing, nothing is restored and no privacy
            // check is rerun.
            if (nextInfo != null && staticInfo != null) {
                UCLogUtil.e(TAG, "onViewStateRestored ####");
                mNextInfo = nextInfo;
                mStaticInfo = staticInfo;
                mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(nextInfo, staticInfo);
            }
        }
    }

    /**
     * 下一步注册流程
     */
    private void handleNextRegisterProcess() {
        getParentFragmentManager().setFragmentResultListener("key_result", OneKeyRegisterFragment.this, (requestKey, result) -> {
            UCLogUtil.d(TAG, "onFragmentResult: " + result.toString());
            // A missing flag defaults to false, which takes the exit path: pop back through the
            // register main screen and dismiss.
            boolean isGoToRegister = result.getBoolean("key_goto_register", false);
            String nextProcessToken = result.getString("key_next_process_token");
            if (isGoToRegister) {
                handleRegister(nextProcessToken);
            } else {
                findNavController().popBackStack(R.id.fragment_onekey_register_main, true);
                dismiss();
            }
        });
    }

    private void handleRegister(String processToken) {
        // Passes the session's user name and show type, the injected region and the token from the
        // result. The last argument is always an empty string here.
        mRegisterViewModel.registerAndLoginForFreePass(mSessionViewModel.mUserName, mIsExp, mSessionViewModel.mShowType, mCurRegion, processToken, "").observe(this, mOneKeyRegisterObserver);
    }

    private final Observer<Resource<FreePwdResponse>> mOneKeyRegisterObserver = resource -> {
        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            //上传注册事件
            AutoTrace.Companion.get().upload(LoginFullTrace.createAccountRegister("success"));

            FreePwdResponse response = resource.data;
            FreePwdResponse.SetPwdPageConfig setPwdPageConfig = response.setPwdPageConfig;
            // When the set-password page is shown, the bean is tagged one_key_register and
            // showSkipBtn is passed as the isSetPwd argument. Otherwise the bean is tagged
            // one_key_login_register and mLoginRegisterProcessComplete is set to true.
            if (setPwdPageConfig.showSetPwdPage) {
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("one_key_register", response.loginResp);
                NavLoggedDirections.ActionGlobalFullLoginSetPwd navDirections = NavLoggedDirections.actionGlobalFullLoginSetPwd(setPwdPageConfig.showSkipBtn, "one_key_register");
                findNavController().navigate(navDirections);
            } else {
                mSessionViewModel.mLoginRegisterBean = new LoginRegisterBean("one_key_login_register", response.loginResp);
                mSessionViewModel.mLoginRegisterProcessComplete.setValue(true);
            }
        } else if (Resource.isError(resource.status)) {
            // The trace detail joins the int code and the message as text: code 500 with message
            // "x" gives "500x".
            AutoTrace.Companion.get().upload(LoginFullTrace.createAccountRegister(resource.code + resource.message));
            CustomToast.showToast(requireActivity(), resource.message);
        } else if (Resource.isLoading(resource.status)) {
            AutoTrace.Companion.get().upload(LoginFullTrace.createAccountRegister("loading"));
        }
    };

    /**
     * 处理注册结果
     */
    private void handleRegisterResult(int errorCode, String errorMsg) {
        // Timeout and SMS fail/cancel replace the message with a fixed prompt string. Any other
        // code keeps errorMsg, and if that is empty, notifyFail shows no toast.
        if (errorCode == POLL_TIMEOUT) {
            UCLogUtil.i(TAG, "handle timeout");
            notifyFail(errorCode, getString(R.string.ac_ui_send_mes_fail_please_input_telphone));
            return;
        }
        if (errorCode == SMS_FAIL_OR_CANCEL) {
            UCLogUtil.i(TAG, "sms send fail or cancel");
            notifyFail(errorCode, getString(R.string.ac_ui_send_mes_fail_please_input_telphone));
            return;
        }
        notifyFail(errorCode, errorMsg);
    }

    /**
     * 失败逻辑
     */
    private void notifyFail(int errorCode, String errorMsg) {
        UCLogUtil.i(TAG, "notifyFail");
        // The trace text joins "cancel ", the code and the message. For example, -1 with a null
        // message gives "cancel -1null".
        AutoTrace.Companion.get().upload(TechnologyTrace.oneKeyRegisterExp("cancel " + errorCode + errorMsg, TAG));

        if (!TextUtils.isEmpty(errorMsg)) {
            CustomToast.showToast(requireContext(), errorMsg);
        }
        // Pops the back stack inclusively, so fragment_onekey_register_main is removed as well,
        // then dismisses this dialog.
        findNavController().popBackStack(R.id.fragment_onekey_register_main, true);
        dismiss();
    }

    /**
     * 验证一键注册手机号验证码
     */
    private void oneKeyCheckMobile(String token) {
        mOneKeyViewModel.oneKeyCheckMobile(token).observe(this, (resource) -> {
            if (Resource.isSuccessed(resource.status)) {
                OneKeyCheckMobileBean.Result data = resource.data;
                // A success without a body is treated as a failure, using the response's own code
                // and message.
                if (data == null) {
                    UCLogUtil.w(TAG, "check mobile is null");
                    notifyFail(resource.code, resource.message);
                    return;
                }
                TextUtils.isEmpty(data.getCountryCallingCode());
                // REBIND is matched without regard to case. A null next step fails the match and
                // takes the privacy-check branch.
                if (REBIND.equalsIgnoreCase(data.getNextStep())) {
                    // 次卡绑定
                    UnbindAccountBean unbindAccount = data.getUnbindAccount();
                    // The unbind bean is filled with the mobile, calling code and process token
                    // from the check. If no account name is given, the mobile number is used.
                    if (unbindAccount != null) {
                        unbindAccount.mobile = data.getMobile();
                        unbindAccount.countryCallingCode = data.getCountryCallingCode();
                        unbindAccount.processToken = data.getProcessToken();
                        if (TextUtils.isEmpty(unbindAccount.accountName)) {
                            unbindAccount.accountName = data.getMobile();
                        }
                        UCLogUtil.e(TAG, "secondary_number_allocation,");
                        final OneKeyRegisterFragmentDirections.ActionFragmentOnekeyRegisterToFragmentUnbindAccount directions = OneKeyRegisterFragmentDirections.actionFragmentOnekeyRegisterToFragmentUnbindAccount(unbindAccount);
                        findNavController().navigate(directions);
                    } else {
                        UCLogUtil.w(TAG, "unbind is error");
                        notifyFail(resource.code, resource.message);
                    }
                } else {
                    // Any other next step stores the process token and fixed trace context in
                    // fields. The privacy check uses them now, and onSaveInstanceState saves them
                    // later.
                    mNextInfo = new RegisterPrivacyInfoObserver.NextInfo.Builder()
                            .nextProcess(data.getProcessToken())
                            .create();
                    mStaticInfo = new RegisterPrivacyInfoObserver.StaticInfo.Builder()
                            .logTag("login_full")
                            .scene("register")
                            .eventId(RegisterPrivacyInfoObserver.KEY_STATIC_PROTOCOL)
                            .create();
                    mRegisterPrivacyInfoObserver.checkNeedShowRegisterPrivacyInfo(mNextInfo, mStaticInfo);
                }
            } else if (Resource.isError(resource.status)) {
                int code = resource.code;
                // This code is traced on its own and then fails without reading the response body.
                if (1120400 == code) {
                    AutoTrace.Companion.get().upload(LoginRegisterOldTrace.oneKeyRegister());
                    notifyFail(resource.code, resource.message);
                    return;
                }
                // The remaining codes need the mobile and calling code from the error body. If the
                // result or its error data is missing, the flow fails.
                OneKeyCheckMobileBean.Result result = resource.data;
                if (result == null) {
                    UCLogUtil.w(TAG, "error check mobile is null");
                    notifyFail(resource.code, resource.message);
                    return;
                }
                OneKeyCheckMobileBean.AccountCheckErrorData errorData = result.getErrorData();
                if (errorData == null) {
                    UCLogUtil.w(TAG, "error check mobile is null");
                    notifyFail(resource.code, resource.message);
                    return;
                }

                String countryCodeCall = errorData.getCountryCodeCall();
                // The mobile number is masked before it is passed to the go-to-login screen.
                String number = MaskUtil.maskMobile(errorData.getMobile());

                // Only this code opens the go-to-login screen with the masked number. Unlike
                // notifyFail, it dismisses without popping the back stack.
                if (1113001 == code) {
                    OneKeyRegisterFragmentDirections.ActionFragmentShowGotoLogin navDirections = OneKeyRegisterFragmentDirections.actionFragmentShowGotoLogin(number,
                            countryCodeCall);
                    findNavController().navigate(navDirections);
                    dismiss();
                } else {
                    notifyFail(resource.code, resource.message);
                }

            }
        });
    }

    private void startTask() {

        // With one supported card, that card is used and isSupportSimCard is false. With two
        // cards, selectSimIndex picks one and the flag stays true. With zero or more than two, a
        // null card and false are passed. For example, list size 2 with selectSimIndex 1 picks the
        // second card.
        SimCardInfoBean cardInfoBean = null;
        boolean isSupportSimCard = true;

        final int simIndex = mOneKeyViewModel.selectSimIndex;

        UCLogUtil.i(TAG, "simIndex=" + simIndex);

        if (mOneKeyViewModel.mSupportedList.size() == 1) {
            cardInfoBean = mOneKeyViewModel.mSupportedList.get(0);
            isSupportSimCard = false;
        } else if (mOneKeyViewModel.mSupportedList.size() == 2) {
            cardInfoBean = mOneKeyViewModel.mSupportedList.get(simIndex);
        } else {
            isSupportSimCard = false;
        }
        // The "REGISTER" flow tag passed here matches mSessionViewModel.mFrom set in onCreate.
        mPollingObserver.start(cardInfoBean, "REGISTER", isSupportSimCard);
    }
}
