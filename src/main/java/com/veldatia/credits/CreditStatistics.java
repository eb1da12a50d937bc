/*
 * Sends sign-page and flip-dialog statistics events through the UcCreditDispatcherManager
 * singleton, using fixed event identifiers.
 */
package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.credits.UcCreditDispatcherManager;

import java.util.HashMap;
import java.util.Map;

public class CreditStatistics {

    /**
     * 签到页统计日志
     */
    public static void sendSignPageStatistics(Context context, String prefix, Map<String, String> map) {
        // The caller's map is changed in place: it gains reqpkg, the calling app's package name,
        // before it is sent.
        String applicationPackageName = context.getPackageName();
        map.put("reqpkg", applicationPackageName);
        UcCreditDispatcherManager.getInstance().onStatistics("127900",
                "sign_page", prefix, map);
    }


    /**
     * 点击翻盘弹窗统计日志
     *
     * @param jsonData
     */
    public static void sendFlipDialogStatistics(String jsonData) {
        // The raw JSON string goes as a single value under "json", tagged with the module and biz
        // names.
        Map<String, String> map = new HashMap<>();
        map.put("modules", "creditSdk");
        map.put("biz", "flipDialog");
        map.put("json", jsonData);
        UcCreditDispatcherManager.getInstance().onStatistics("127900",
                "106", "10607100001", map);
    }

}
