/*
 * Presents the verification-code page: it requests a code for an order and phone number, runs a
 * 60-second resend countdown and submits the entered code. getCode starts the countdown only after
 * the server accepts the request. The two-argument checkCode submits the code and stops the
 * countdown on success. The one-argument checkCode validates input locally to enable the verify
 * button, and getFormatCode builds a display string for the phone number. The timer is the only
 * shared state, and onDestroy cancels and releases it.
 */
package com.rm.store.buy.present;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.buy.model.data.CodeDaraSource;

import app.constants.ResultCallback;

/**
 * <pre>
 *     desc   : 验证码页面
 * </pre>
 */
public class CodePresent extends CodeContract.Present {

    /**
     * 倒计时
     */
    private CountDownTimer mCountDownTimer;

    public CodePresent(CodeContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        super.initModel();
        mDataSource = new CodeDaraSource();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Cancelling here stops onTick and onFinish from running against the view after the page
        // is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void startCountDown() {
        if (mCountDownTimer == null) {
            // Runs 60 s in 1 s steps; the label shows whole seconds by integer division, e.g.
            // 59400 ms left shows "59". onFinish re-enables the button with empty text.
            mCountDownTimer = new CountDownTimer(60000L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 刷新验证码按钮
                    mView.refreshCodeTv(false, String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mView.refreshCodeTv(true, "");
                }
            };
        } else {
            // Reusing the timer cancels the running countdown, so start() below always restarts
            // the full 60 seconds.
            mCountDownTimer.cancel();
        }
        mCountDownTimer.start();
    }

    @Override
    public void getCode(String orderId, String phoneNum) {
        if (mView == null) {
            return;
        }

        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(phoneNum)) {
            mView.showErrorView("unknown error");
            return;
        }

        mView.showLoadingView();
        mDataSource.getCode(orderId, phoneNum, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.showErrorView(errorMsg);

                    // 验证码按钮状态
                    mView.refreshCodeTv(true, "");
                }
            }

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView != null) {
                    mView.showSuccessView();
                    // The countdown starts only after a successful send; on failure the button is
                    // re-enabled at once.
                    startCountDown();
                }
            }
        });
    }

    @Override
    public void checkCode(String orderId, String verifyCode) {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(verifyCode)) {
            mView.showErrorView("unknown error");
            return;
        }
        // Trimming and removing inner spaces turn " 123 456 " into "123456", which passes the
        // exactly-6-character rule; "12345" fails it.
        verifyCode = verifyCode.trim();
        verifyCode = verifyCode.replace(" ", "");
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            mView.showErrorView("unknown error");
            return;
        }
        // verifyCode is reassigned above, so this effectively final copy is what the anonymous
        // callback may capture.
        String finalCode = verifyCode;
        mDataSource.checkCode(orderId, finalCode, new ResultCallback<StoreResponseEntity>() {

            @Override
            public void onError(String errorMsg) {
                if (mView != null) {
                    mView.showErrorView(errorMsg);
                }
            }

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView != null) {
                    String msg = "";
                    if (!TextUtils.isEmpty(data.getStringData())) {
                        // Empty response data leaves msg as "", and the result screen is opened
                        // either way.
                        JSONObject jo = JSON.parseObject(data.getStringData());
                        msg = jo.getString("codPayResultMsg");
                    }
                    mView.toProductBuyResultActivity(msg);
                    // The timer exists only once a code was sent through getCode.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                }
            }
        });
    }

    @Override
    public void checkCode(String verifyCode) {
        if (mView == null) {
            return;
        }
        // Applies the same normalisation and 6-character rule as the submitting overload, but only
        // toggles the verify button and sends no request.
        if (TextUtils.isEmpty(verifyCode)) {
            mView.refreshVerifyTvState(false);
            return;
        }
        verifyCode = verifyCode.trim();
        verifyCode = verifyCode.replace(" ", "");
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            mView.refreshVerifyTvState(false);
            return;
        }
        mView.refreshVerifyTvState(true);
    }

    @Override
    public String getFormatCode(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        // A "+" is added if missing, the first three characters are followed by a space, and the
        // rest is appended in 4-character chunks with no separator. For example, "919876543210"
        // becomes "+91 9876543210", and strings of 3 characters or fewer are returned after the
        // "+" step.
        if (!phoneNum.startsWith("+")) {
            phoneNum = "+" + phoneNum;
        }
        if (phoneNum.length() <= 3) {
            return phoneNum;
        }
        StringBuilder formatCode = new StringBuilder();
        formatCode.append(phoneNum, 0, 3);
        formatCode.append(" ");
        for (int i = 3; i < phoneNum.length(); i = i + 4) {
            if (i + 4 > phoneNum.length()) {
                formatCode.append(phoneNum, i, phoneNum.length());
            } else {
                formatCode.append(phoneNum, i, i + 4);
            }
        }
        return formatCode.toString();
    }
}
