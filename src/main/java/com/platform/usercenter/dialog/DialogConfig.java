/*
 * Decides whether dialogs appear at the bottom or in the center. It uses the remote config value
 * dg_type, a bucket derived from the device id, and the OS version. A config of 100 forces bottom,
 * -100 forces center, and -1 picks bottom on Android R and later. Any other config value is a
 * threshold compared with the device bucket.
 */
package com.platform.usercenter.dialog;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.device.OpenIDHelper;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.trace.rumtime.AutoTrace;

public class DialogConfig {

    private static final String TAG = "DialogConfig";

    private static final String DG_TYPE = "dg_type";
    private static final int SHOW_BOTTOM = 100;
    private static final int SHOW_CENTER = -100;
    private static final int DEFAULT_CONFIG = -1;

    /**
     * Set only by the threshold comparison, so forced and fallback answers are recomputed on every
     * call.
     */
    private static DialogType mCurrentConfig;


    public static DialogType getBottomType() {

        if (mCurrentConfig != null) {
            return mCurrentConfig;
        }

        int dgType = getConfig();

        UCLogUtil.i(TAG, "dgType = " + dgType);

        if (dgType == DEFAULT_CONFIG) {
            return Version.hasR() ? DialogType.BOTTOM : DialogType.CENTER;
        } else if (dgType == SHOW_BOTTOM) {
            return DialogType.BOTTOM;
        } else if (dgType == SHOW_CENTER) {
            return DialogType.CENTER;
        }

        int deviceIdSuffix = deviceIdSuffix();

        UCLogUtil.i(TAG, "deviceIdSuffix = " + deviceIdSuffix);

        //技术埋点
        AutoTrace.Companion.get().upload(TechnologyTrace.dialogConfigExp("deviceIdSuffix is " + deviceIdSuffix, TAG));

        if (deviceIdSuffix == DEFAULT_CONFIG) {
            //无法取得设备号后缀时按系统版本决定
            return Version.hasR() ? DialogType.BOTTOM : DialogType.CENTER;
        }


        // Example: with dgType 30, bucket 45 gives 30 < 45, so center; bucket 12 gives bottom.
        // Buckets at or below dgType show the bottom dialog.
        if (dgType < deviceIdSuffix) {
            // 中部弹窗
            mCurrentConfig = DialogType.CENTER;
            return mCurrentConfig;
        } else {
            //底部弹窗
            mCurrentConfig = DialogType.BOTTOM;
            return mCurrentConfig;
        }
    }


    private static int getConfig() {
        try {
            // A missing key yields the default "-1"; a non-numeric value throws, is logged and
            // also yields -1.
            String dgType = UcConfigManager.getInstance().getValue(DG_TYPE, String.valueOf(DEFAULT_CONFIG), String.class);
            return Integer.parseInt(dgType);
        } catch (Exception e) {
            UCLogUtil.w(TAG, "getConfig = " + e.getMessage());
            return DEFAULT_CONFIG;
        }
    }

    private static int deviceIdSuffix() {
        //根据设备号
        String deviceID = UCDeviceInfoUtil.getOSIMEI(BaseApp.mContext);
        // When no IMEI is available, the X-Client-GUID entry of the OpenID header is used instead.
        if (deviceID == null || "".equals(deviceID)) {
            //获取失败走GUID
            deviceID = (String) OpenIDHelper.getOpenIdHeader(BaseApp.mContext).get("X-Client-GUID");
        }
        if (deviceID == null || "".equals(deviceID)) {
            AutoTrace.Companion.get().upload(TechnologyTrace.dialogConfigExp("deviceIdSuffix is -1", TAG));
            return DEFAULT_CONFIG;
        }
        //取MD5的后两位位
        int deviceIDKey = MD5Util.getMD5(deviceID.getBytes()).hashCode();
        deviceIDKey = deviceIDKey < 0 ? deviceIDKey * -1 : deviceIDKey;
        //deviceIDKey  0-99
        if (deviceIDKey > 0 && deviceIDKey < 10) {
            return deviceIDKey;
        }
        if (SHOW_BOTTOM <= deviceIDKey) {
            try {
                String deviceIdString = String.valueOf(deviceIDKey);
                String substring = deviceIdString.substring(deviceIdString.length() - 2);
                deviceIDKey = Integer.parseInt(substring);
            } catch (Exception e) {
                UCLogUtil.w(TAG, "deviceIdSuffix");
                return DEFAULT_CONFIG;
            }
        }
        return deviceIDKey;
    }

}
