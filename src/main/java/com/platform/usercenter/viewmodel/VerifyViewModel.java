/*
 * Asks the remote account data source whether an account is registered and returns that check as
 * LiveData.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.request.CheckRegisterBean;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

public class VerifyViewModel extends ViewModel {
    private final RemoteAccountDataSource mDataSource;

    public VerifyViewModel(RemoteAccountDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * region is the calling code, or empty for an email. captcha may be empty, as
     * RegisterWithPhoneFragment passes it.
     */
    public LiveData<Resource<CheckRegisterBean.RegisterStatus>> checkRegister(String userName, String region, String captcha) {
        return mDataSource.checkRegister(userName, region, captcha);
    }
}
