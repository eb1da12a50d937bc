/*
 * Forwards each registration step to the remote account data source. The steps are fetching the
 * voice-code countries, sending and checking the code, looking up the unbind account, and
 * registering with login. Most steps pass the session's process token. The two register-and-login
 * variants differ only in the endpoint path and in passing either a set-password flag or a
 * password.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.FreePwdResponse;
import com.platform.usercenter.data.request.RegisterGetUnbindAccountBean;
import com.platform.usercenter.data.request.RegisterSendVerifyCodeBean;
import com.platform.usercenter.data.request.RegisterVerifyValidateCodeBean;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

import java.util.List;

public class RegisterViewModel extends ViewModel {
    private final RemoteAccountDataSource mDataSource;

    public RegisterViewModel(RemoteAccountDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Takes no input, since the data source decides which calling codes are returned.
     */
    public LiveData<Resource<List<String>>> getSupportVoiceCountryCode() {
        return mDataSource.getSupportVoiceCountryCode();
    }

    /**
     * The process token and the type are passed straight through; this method does no check of its
     * own on either.
     */
    public LiveData<Resource<RegisterSendVerifyCodeBean.RegisterSendVerifyCodeResult>> sendVerifyCode4RegisterSms(String processToken, String type) {
        return mDataSource.sendRegisterCode(processToken, type);
    }

    public LiveData<Resource<RegisterVerifyValidateCodeBean.Result>> checkVerifyCode4RegisterSms(String processToken, String code, String ticketNo) {
        // The ticket number goes with the code, in the order the data source expects.
        return mDataSource.checkRegisterCode(processToken, code, ticketNo);
    }

    public LiveData<Resource<RegisterGetUnbindAccountBean.RegisterGetUnbindAccountResult>> getUnbindAccount(String processToken) {
        return mDataSource.getUnbindAccount(processToken);
    }

    public LiveData<Resource<FreePwdResponse>> registerAndLoginForNormalFreePass(String userName, boolean isExp, String showType,
                                                                                String region, String processToken, boolean needSetPwd) {
        // Uses the normal-free-pass path and passes needSetPwd as a boolean.
        return mDataSource.registerAndLogin("api/register/normal-free-pass", userName, isExp, showType, region, processToken, needSetPwd);
    }

    public LiveData<Resource<FreePwdResponse>> registerAndLoginForFreePass(String userName, boolean isExp, String showType,
                                                                          String region, String processToken, String password) {
        // Uses the free-pass path and passes the password in place of the flag. Both variants call
        // the same registerAndLogin, and only the path and the last argument differ.
        return mDataSource.registerAndLogin("api/register/free-pass", userName, isExp, showType, region, processToken, password);
    }
}
