/*
 * Public face of the cloud config. It reports config code versions, the product version, files and
 * region conditions, and it takes notices that conditions or products changed. It also creates
 * service instances from config API classes, runs an update check on demand and can be destroyed.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import java.util.Map;

import kotlin.Pair;

public interface ICloudConfig {

    @NonNull
    Pair<String, Integer> configCodeVersion(@NonNull String account);

    /**
     * 当前可用文件状态
     */
    @NonNull
    FileService fileService();

    /**
     * 当前支持的内容清单
     */
    @NonNull
    Pair<String, Integer> productVersion();

    /**
     * 查询地域配置条件
     */
    @NonNull
    Map<String, String> conditions();

    /**
     * 通知条件有变动
     * @param dimen 条件
     */
    void notifyConditionDimenChanged(int dimen);

    /**
     * 通知有可更新数据
     */
    void notifyProductUpdated(int product_code);

    /**
     * 根据Config Api生成一个Service实例
     */
    <T> T create(@NonNull Class<T> configClass);

    /**
     *  立刻做一次更新检查
      */
    boolean checkUpdate();

    /**
     * 销毁配置控制器
     *
     */
    void destroy();
}
