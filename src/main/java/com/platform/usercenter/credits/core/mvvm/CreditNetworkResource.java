/*
 * Subclasses supply only createCall. createApiCall forwards to it, so the request starts the first
 * time CreditCoreCall's liveData becomes active, and only once per instance.
 */
package com.platform.usercenter.credits.core.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

/** A {@link CreditCoreCall} whose call is made by createCall. */
public abstract class CreditNetworkResource<T> extends CreditCoreCall<T> {

    @NonNull
    public abstract LiveData<ApiResponse<CreditCoreResponse<T>>> createCall();

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<T>>> createApiCall() {
        return createCall();
    }
}
