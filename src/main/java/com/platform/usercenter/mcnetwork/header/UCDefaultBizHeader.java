/*
 * Supplies the default system facts for the business headers as an anonymous IOsHeader.
 * UCHeaderHelperV2 calls getOsHeader on each build, and a subclass can override it to answer
 * differently.
 */
package com.platform.usercenter.mcnetwork.header;

import android.content.Context;
import android.os.Build;

import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.device.McDeviceTypeFactory;

import java.util.Locale;

/** The business header source; subclasses may answer the system facts themselves. */
public class UCDefaultBizHeader {

    /**
     * Returns a new stateless instance on each call, so every fact is read afresh.
     */
    public IOsHeader getOsHeader() {
        return new IOsHeader() {
            @Override
            public String getDeviceType(Context context) {
                return McDeviceTypeFactory.isPad(context) ? "pad" : "mobile";
            }

            @Override
            public String getBusinessSystem(Context context) {
                return Build.BRAND.toLowerCase(Locale.US);
            }

            @Override
            public String getHostRegion(Context context) {
                return McDeviceInfoUtil.getCurRegion();
            }

            @Override
            public String getSettingRegion(Context context) {
                // Reads the same locale country as the host region, so both region headers carry
                // the same value here.
                return McDeviceInfoUtil.getCurRegion();
            }

            @Override
            public boolean isExp(Context context) {
                // Any region other than CN (ignoring case) counts as exp, so a locale with no
                // country also gives true.
                return !"CN".equalsIgnoreCase(getHostRegion(context));
            }

            @Override
            public boolean isExternalDevice(Context context) {
                return false;
            }
        };
    }
}
