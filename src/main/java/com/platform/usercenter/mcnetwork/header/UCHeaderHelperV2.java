/*
 * Turns the IOsHeader of the given header source into six business headers, one per fact.
 */
package com.platform.usercenter.mcnetwork.header;

import android.content.Context;

import java.util.HashMap;

/** The business headers, from the header source's system facts. */
public final class UCHeaderHelperV2 {
    private UCHeaderHelperV2() {
    }

    public static HashMap<String, String> buildHeader(Context context, UCDefaultBizHeader header) {
        IOsHeader os = header.getOsHeader();
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null fact into the text "null" rather than leaving a null value
        // in the map.
        map.put("X-Device-Type", String.valueOf(os.getDeviceType(context)));
        map.put("X-Business-System", String.valueOf(os.getBusinessSystem(context)));
        map.put("X-Host-Region", String.valueOf(os.getHostRegion(context)));
        map.put("X-Setting-Region", String.valueOf(os.getSettingRegion(context)));
        // The booleans become "true" or "false".
        map.put("X-Exp", String.valueOf(os.isExp(context)));
        map.put("X-External-Device", String.valueOf(os.isExternalDevice(context)));
        return map;
    }
}
