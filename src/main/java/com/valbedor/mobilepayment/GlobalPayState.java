/*
 * Static state shared by the plugin's classes during a payment run; MainActivity clears netResult
 * and currentTask at the start of each run.
 */
package com.valbedor.mobilepayment;

/**
 * 插件运行状态：最近一次联网结果、应答码和会话
 */
public class GlobalPayState {
    public static String netResult;
    public static String respCode;
    public static String respDesc;
    public static String serverBaseUrl;
    /**
     * Empty by default; HttpUtils.post sends both values as request headers.
     */
    public static String sessionId = "";
    public static String cookie = "";
    public static CallbackTask<?> currentTask;
    public static TaskExecutor taskExecutor;
}
