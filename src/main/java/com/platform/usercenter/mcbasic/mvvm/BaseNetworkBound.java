package com.platform.usercenter.mcbasic.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.mcbasic.mvvm.protocol.BaseProtocolNoTokenHandle;

/**
 * Runs one call and gives its outcome once, as SUCCESS (after saving it when the handle asks) or
 * ERROR with the server's code and message. No LOADING state is sent: callers close their
 * progress on the first value.
 */
public class BaseNetworkBound<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public BaseNetworkBound(BaseProtocolNoTokenHandle<T> handle) {
        LiveData<CoreResponse<T>> source = handle.createCall();
        result.addSource(source, response -> {
            result.removeSource(source);
            if (response != null && response.isSuccess()) {
                if (handle.shouldSaveResult() && response.data != null) {
                    handle.saveCallResult(response.data);
                }
                result.setValue(Resource.success(response.data));
            } else if (response != null) {
                result.setValue(Resource.error(response.code, response.message, response.data));
            } else {
                result.setValue(Resource.error(ApiResponse.CODE_NETWORK_ERROR, null, null));
            }
        });
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
