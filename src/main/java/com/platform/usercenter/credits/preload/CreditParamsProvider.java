/*
 * Supplies the request parameters and signature that the parallel-preload framework asks for when
 * it builds credit preload requests. The framework looks up placeholder names through
 * getParamValue, takes the fixed parameter set from getParams, and passes a parameter map to
 * getSign. Placeholder values come from the account token, the PayTask helper and an optional
 * location callback. Fixed parameters come from the region held by ServiceManager, the current
 * time and a serialized CreditBizHeader.
 */
package com.platform.usercenter.credits.preload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.client.platform.opensdk.pay.PayTask;
import com.heytap.webpro.preload.parallel.param.IParamsProvider;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.data.base.CreditBizHeader;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.algorithm.MD5Util;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.veldatia.credits.CreditAccountHelper;

import java.util.Map;
import java.util.TreeMap;

/**
 * Instances are created by CreditPreloadHolder, which passes a location callback that always
 * returns null.
 */
public final class CreditParamsProvider implements IParamsProvider {

    /**
     * May be null; both location lookups check this before calling it.
     */
    public final ICreditLocationCallback locationCallback;

    public CreditParamsProvider(ICreditLocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override
    public String encodeParam(String s) {
        return IParamsProvider.super.encodeParam(s);
    }

    /**
     * Each placeholder name is matched exactly and case-sensitively. An unknown name returns ""
     * rather than null.
     */
    @Override
    public final String getParamValue(String s) {
        if ("TOKEN".equals(s)) {
            return CreditAccountHelper.getToken(McBaseApp.getContext());
        } else if ("AUTORENEEWAL".equals(s)) {
            return String.valueOf(PayTask.p(McBaseApp.getContext()));
        } else if ("LONGITUDE".equals(s)) {
            // Returns "" when there is no callback or it has no location, so a missing fix becomes
            // an empty value instead of an exception.
            return (locationCallback == null || locationCallback.getCreditLocation() == null)
                    ? "" : locationCallback.getCreditLocation().longitude;
        } else if ("LATITUDE".equals(s)) {
            ICreditLocationCallback.CreditLocation creditLocation =
                    locationCallback == null ? null : locationCallback.getCreditLocation();
            return creditLocation == null ? "" : creditLocation.latitude;
        }
        return "";
    }

    @NonNull
    @Override
    public final Map<String, String> getParams() {
        // A TreeMap keeps keys in sorted order, so getSign walks this map in a fixed order:
        // bizHeader, country, timestamp.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("country", ServiceManager.getInstance().getBuzRegion());
        // Wall-clock milliseconds, so every call gives a fresh map and a different signature.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        CreditBizHeader creditBizHeader = new CreditBizHeader();
        // bizHeader is sent but skipped by getSign.
        params.put("bizHeader", JsonUtil.toJson(creditBizHeader));
        return params;
    }

    /**
     * Iterates in the map's own order, so a sorted map is needed for a stable signature. Entries
     * named token, sessionId, bizHeader and brand are skipped. Each remaining pair is written as
     * key=value& and the whole string is MD5-hashed.
     */
    @Override
    public final String getSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "token") || TextUtils.equals(key, "sessionId") ||
                    TextUtils.equals(key, "bizHeader") || TextUtils.equals(key, "brand"))
                continue;
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            // The separator follows every pair, the last one included. For example, {bizHeader=…,
            // country=CN, timestamp=100} becomes "country=CN&timestamp=100&" before hashing.
            sb.append("&");
        }
        String buf = sb.toString();
        return MD5Util.md5Hex(buf);
    }
}
