/*
 * A config source that can be refreshed, through LiveData or a callback, and read.
 */
package com.platform.usercenter.configcenter.core;

import androidx.lifecycle.LiveData;

public interface IConfig<T> {
    LiveData<ConfigCommonResponse<T>> updateConfig();

    void updateConfig(ConfigCallback<T> callback);

    T getConfig();
}
