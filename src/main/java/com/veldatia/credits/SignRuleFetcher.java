/*
 * Network resource for the sign rule: createCall sends the stored GetSignRuleRequest through the
 * holder's api and returns LiveData of a response whose payload is a String.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.core.mvvm.CreditNetworkResource;
import com.platform.usercenter.credits.data.request.GetSignRuleRequest;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public class SignRuleFetcher extends CreditNetworkResource<String> {

    public final CreditApiHolder repository;
    public final GetSignRuleRequest request;

    public SignRuleFetcher(CreditApiHolder repository, GetSignRuleRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<String>>> createCall() {
        return this.repository.api.getSignRule(request);
    }
}
