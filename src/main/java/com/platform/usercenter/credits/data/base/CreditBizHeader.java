/*
 * Fills six device and region facts once, at construction. They come from the IOsHeader that
 * CreditBizHeader2 returns, using McBaseApp's context; the public fields are not refreshed
 * afterwards.
 */
package com.platform.usercenter.credits.data.base;

import android.content.Context;

import com.platform.usercenter.mcnetwork.header.IOsHeader;
import com.platform.usercenter.mctools.McBaseApp;
import com.veldatia.credits.CreditBizHeader2;

/** The business header as one request parameter. */
public class CreditBizHeader {
    public String deviceType;
    public String businessSystem;
    public String hostRegion;
    public String settingRegion;
    public boolean exp;
    public boolean externalDevice;

    public CreditBizHeader() {
        Context context = McBaseApp.getContext();
        // Each new header asks a new CreditBizHeader2, so two headers built at different times may
        // differ.
        IOsHeader os = new CreditBizHeader2().getOsHeader();
        deviceType = os.getDeviceType(context);
        businessSystem = os.getBusinessSystem(context);
        hostRegion = os.getHostRegion(context);
        settingRegion = os.getSettingRegion(context);
        exp = os.isExp(context);
        externalDevice = os.isExternalDevice(context);
    }
}
