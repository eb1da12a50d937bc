/*
 * Declares the system facts, each read from a Context, that UCHeaderHelperV2 turns into business
 * request headers; UCDefaultBizHeader supplies the default answers.
 */
package com.platform.usercenter.mcnetwork.header;

import android.content.Context;

/** The system facts the business headers carry. */
public interface IOsHeader {
    String getDeviceType(Context context);

    String getBusinessSystem(Context context);

    String getHostRegion(Context context);

    String getSettingRegion(Context context);

    boolean isExp(Context context);

    boolean isExternalDevice(Context context);
}
