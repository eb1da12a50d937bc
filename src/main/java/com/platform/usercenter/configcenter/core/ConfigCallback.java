/*
 * Receives the result of a config update started through IConfig.updateConfig with a callback.
 */
package com.platform.usercenter.configcenter.core;

public interface ConfigCallback<T> {
    void onResponse(ConfigCommonResponse<T> response);
}
