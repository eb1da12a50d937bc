/*
 * Static settings read across the plugin. MainActivity fills the terminal, device, order,
 * merchant, serial and config-path fields from the device and the intent before InitTask starts.
 */
package com.valbedor.mobilepayment;

/**
 * 插件配置：终端信息、订单信息和联网方式
 */
public class PayConfig {
    public static String version = "1.0.0";
    public static String pluginVersion = "1.0.0";
    public static String terminalModel = "";
    public static String terminalOs = "";
    public static String terminalPhysicalNo = "";
    public static String terminalIdA = "";
    public static String terminalIdB = "";
    public static String terminalIdC = "";
    public static String merchantId = "";
    public static String pluginSerialNo = "";
    public static String orderInfo = "";
    public static String payMode = "";
    public static String deviceId = "";
    public static String defaultTranType = "";
    public static String configFilePath = "";
    // true: 用HttpPostTask和TaskExecutor联网；false: HttpUtils单线程联网
    public static boolean useHttpTask = true;
    // 1018、0001、1011也弹出结果对话框
    public static boolean keepDialogOnError = true;
}
