/*
 * Forwards a password login to the remote data source and hands back the data source's LiveData
 * resource.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.UserInfo;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

public class LoginViewModel extends ViewModel {
    private final RemoteAccountDataSource mDataSource;

    public LoginViewModel(RemoteAccountDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Adds no state of its own. Each call returns whatever LiveData the data source creates for
     * these four values, passed in the same order.
     */
    public LiveData<Resource<UserInfo>> passwordLogin(String userName, String processToken, String password, String ticketNo) {
        return mDataSource.passwordLogin(userName, processToken, password, ticketNo);
    }
}
