package com.platform.usercenter.credits.core.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.mcbasic.mvvm.ApiResponse;
import com.platform.usercenter.mcbasic.mvvm.CoreResponse;

/**
 * One credits server call. {@link #liveData} makes the call when first observed and gives the
 * server's answer, or the HTTP failure as an error answer.
 */
public abstract class CreditCoreCall<T> {

    public final LiveData<CoreResponse<T>> liveData = new MediatorLiveData<CoreResponse<T>>() {
        private boolean started;

        @Override
        protected void onActive() {
            if (!started) {
                started = true;
                addSource(createApiCall(), response -> setValue(response.isSuccessful() ? response.body
                        : CoreResponse.error(response.code, response.errorMessage)));
            }
            super.onActive();
        }
    };

    @NonNull
    public abstract LiveData<ApiResponse<CreditCoreResponse<T>>> createApiCall();
}
