/*
 * Forwards profile reads and edits to the remote account data source. Each update builds a
 * parameter map and sends it to its own endpoint path, and every result comes back as a LiveData
 * resource.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.ac.storage.table.UserProfileInfo;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.ServiceGroup;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingUserInfoViewModel extends ViewModel {
    private final RemoteAccountDataSource mDataSource;

    public SettingUserInfoViewModel(RemoteAccountDataSource dataSource) {
        mDataSource = dataSource;
    }

    public LiveData<Resource<UserProfileInfo>> queryUserInfo(boolean refresh) {
        // Returns the data source's profile query as it comes.
        return mDataSource.queryUserInfo();
    }

    public LiveData<Resource<Boolean>> updateUserFullNameFromServer(UserProfileInfo info, String accountName,
                                                                   String firstName, String lastName) {
        // The keys are the names the full-name endpoint reads. firstName and lastName go in as
        // given, since HashMap accepts null values.
        Map<String, Object> params = new HashMap<>();
        params.put("accountName", accountName);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        return mDataSource.updateUserInfo("api/user/full-name", params);
    }

    public LiveData<Resource<Boolean>> updateUserNickNameFromServer(UserProfileInfo info, String oldName, String newName) {
        Map<String, Object> params = new HashMap<>();
        // The account name comes from the profile passed in, so info must not be null here. The
        // old and new names go under oldUserName and userName.
        params.put("accountName", info.getAccountName());
        params.put("oldUserName", oldName);
        params.put("userName", newName);
        return mDataSource.updateUserInfo("api/user/nickname", params);
    }

    public LiveData<Resource<List<ServiceGroup>>> querySecurityServices() {
        // Returns the security service groups as the data source delivers them.
        return mDataSource.getSecurityServices();
    }
}
