/*
 * Holds the remote account data source and hands out a ProcessProvider that forwards each login
 * call, with the third-party type and authorization code, to the data source's thirdLogin.
 */
package com.platform.usercenter.third.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

/** Logs in with a third-party account's authorization. */
public class ThirdLoginViewModel extends ViewModel {
    private final RemoteAccountDataSource mDataSource;

    /** Turns a third-party authorization into the account's login. */
    public interface ProcessProvider {
        LiveData<Resource<UserInfo>> login(String thirdType, String code);
    }

    public ThirdLoginViewModel(RemoteAccountDataSource dataSource) {
        mDataSource = dataSource;
    }

    public ProcessProvider initProcessProvider() {
        // Bound to this model's data source; callers observe the returned LiveData for the login's
        // Resource.
        return mDataSource::thirdLogin;
    }
}
