/*
 * A CreditCoreCall whose API call is the whitelist request, sent through holder.api with the
 * request given at construction.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreCall;
import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.data.request.GetWhitelistRequest;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

/** Fetches the domain whitelist through the whitelist server's api. */
public final class WhiteListCall extends CreditCoreCall<String> {
    public final CreditApiHolder2 holder;
    public final GetWhitelistRequest request;

    public WhiteListCall(CreditApiHolder2 holder, GetWhitelistRequest request) {
        this.holder = holder;
        this.request = request;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<String>>> createApiCall() {
        // Every call passes the same request object, so repeated calls send the same parameters.
        return holder.api.getWhiteList(request);
    }
}
