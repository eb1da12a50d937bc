/*
 * Supplies data for the bridge methods: it copies a page-provided code to the clipboard and builds
 * a client-context JSON object. The context is cached in a static field. Identifier, model, OS and
 * app version fields are filled only on the first call. Language, region, address, locale, time
 * zone and several version fields are rewritten on every call, so each call returns the same
 * object, updated in place.
 */
package com.platform.usercenter.credits.widget.webview.old;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.webpro.utils.ClipboardUtil;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.util.pay.PayTaskHelper;
import androidx.annotation.Keep;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.device.McOpenIDHelper;
import com.veldatia.credits.CreditHelper;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsCommData {
    private static final String TAG = "JsCommData";
    /**
     * Shared by all callers and never reset here, so the context passed on the first successful
     * call decides packagename and appVersion.
     */
    private static JSONObject sClientContext;

    public static void copyCode(Context context, JSONObject params){
        if (params != null) {
            // A missing key, an empty code and a null params object all end in
            // IllegalArgumentException, so callers see an exception whenever nothing is copied.
            String code = params.optString("code", "");
            if (!TextUtils.isEmpty(code)) {
                ClipboardUtil.setClipboardText(context,code);
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static JSONObject getClientContext(Context context) throws JSONException {
        if (context != null) {
            if (sClientContext == null) {
                sClientContext = new JSONObject();
                // These hardware-identifier keys are present but always hold empty strings; the
                // open-ID values come from McOpenIDHelper.
                sClientContext.put("imei","");
                sClientContext.put("imei1","");
                sClientContext.put("APID",McOpenIDHelper.getAPID());
                sClientContext.put("GUID",McOpenIDHelper.getGUID());
                sClientContext.put("AUID",McOpenIDHelper.getAUID());
                sClientContext.put("DUID",McOpenIDHelper.getDUID());
                sClientContext.put("OUID",McOpenIDHelper.getOUID());
                sClientContext.put("model", McDeviceInfoUtil.getModel());
                sClientContext.put("serial","");
                sClientContext.put("deviceId","");
                sClientContext.put("mac","");
                sClientContext.put("ColorOsVersion", McDeviceInfoUtil.getOsVersion());
                sClientContext.put("romBuildDisplay", McDeviceInfoUtil.getRomBuildDisplay());
                sClientContext.put("isHTExp",false);
                sClientContext.put("packagename",context.getPackageName());
                sClientContext.put("appVersion",McApkInfoHelper.getVersionCode(context));
                sClientContext.put("openId",McOpenIDHelper.getOpenIDJson(McBaseApp.getContext()));
            }

            // Written on every call, even when the cached object exists, so these keys always
            // reflect current values.
            sClientContext.put("fromPackageName",ServiceManager.getInstance().getFromPkgName());
            sClientContext.put("language", McDeviceInfoUtil.getLanguage());
            sClientContext.put("languageTag", McDeviceInfoUtil.getLanguageTag());
            sClientContext.put("instantPlatformVersion",
                    UcCreditDispatcherManager.getInstance().getInstantVersion(context));
            sClientContext.put("payApkVersionCode",PayTaskHelper.getPayApkVersionCode(context));

            sClientContext.put("ip",McDeviceInfoUtil.getIpAddress(context));
            sClientContext.put("deviceRegion",McDeviceInfoUtil.getCurRegion());
            sClientContext.put("buzRegion",ServiceManager.getInstance().getBuzRegion());
            sClientContext.put("locale",Locale.getDefault().toString());
            sClientContext.put("timeZone",Calendar.getInstance().getTimeZone().getID());
            sClientContext.put("isSupportHeytapStore",CreditHelper.isSupportHeytapStore(context));
        } else {
            // A null context throws even when a cached object was built earlier.
            throw new IllegalArgumentException();
        }
        return sClientContext;
    }
}
