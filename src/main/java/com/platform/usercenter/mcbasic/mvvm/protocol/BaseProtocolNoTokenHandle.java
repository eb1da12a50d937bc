package com.platform.usercenter.mcbasic.mvvm.protocol;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.CoreResponse;

/** One server call for a {@link com.platform.usercenter.mcbasic.mvvm.BaseNetworkBound}. */
public abstract class BaseProtocolNoTokenHandle<T> {

    @NonNull
    public abstract LiveData<CoreResponse<T>> createCall();

    /** Whether a successful result goes to {@link #saveCallResult}. */
    public boolean shouldSaveResult() {
        return false;
    }

    public void saveCallResult(@NonNull T result) {
    }
}
