/*
 * Network resource for sign-in information: createCall passes the stored GetSignInfoRequest to the
 * holder's api and returns LiveData of a response carrying a CreditSignInBean. Both fields are set
 * once in the constructor and marked non-null.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.core.mvvm.CreditNetworkResource;
import com.platform.usercenter.credits.data.request.GetSignInfoRequest;
import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public class SignInfoFetcher extends CreditNetworkResource<CreditSignInBean> {

    @NonNull
    public final CreditApiHolder repository;
    @NonNull
    public final GetSignInfoRequest request;


    public SignInfoFetcher(@NonNull CreditApiHolder repository, @NonNull GetSignInfoRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<CreditSignInBean>>> createCall() {
        return this.repository.api.getSignInfo(request);
    }

}
