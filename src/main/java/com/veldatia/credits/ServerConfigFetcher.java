/*
 * Network resource for server configuration: createCall sends the stored GetServerConfigRequest
 * through the holder's api and returns LiveData of a response whose payload is a plain String.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.core.mvvm.CreditNetworkResource;
import com.platform.usercenter.credits.data.request.GetServerConfigRequest;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public class ServerConfigFetcher extends CreditNetworkResource<String> {

    public final CreditApiHolder repository;
    public final GetServerConfigRequest request;

    public ServerConfigFetcher(CreditApiHolder repository, GetServerConfigRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<String>>> createCall() {
        return this.repository.api.getServerConfig(request);
    }
}
