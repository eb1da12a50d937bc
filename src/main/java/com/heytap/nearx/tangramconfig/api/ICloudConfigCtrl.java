/*
 * Controller contract that adds several things to exception and statistics handling. These are a
 * debug switch, a callback when a config item's check is done (with its id, code and version), and
 * a registry of service components keyed by class.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ICloudConfigCtrl extends ExceptionHandler, StatHandler {

    /**
     * 是否调试开关
     */
    boolean debuggable();

    /**
     * 当某一个ConfigItem的配置检查完成时，给出的回调。
     * 回调时机：上版本与当前版本相同(WHAT?),内容有更新(OK,下载,计算完毕)，新的呈现告知(用户见到)，完结动作
     */
    void onConfigItemChecked(int configId, @NonNull String configCode, int version);

    /**
     * 注册服务组件
     */
    <T> void regComponent(@NonNull Class<T> tkey, T service);

    /**
     * 获取服务组件
     */
    @Nullable
    <T> T getComponent(@NonNull Class<T> clazz);

}
