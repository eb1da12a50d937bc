/*
 * Validates the page's package list, registers it with OapsDownloadManager, requests a sync per
 * package, then reports success to the caller.
 */
package com.oplus.pay.opensdk.taskwall.jsapi;

import com.oplus.pay.opensdk.taskwall.manager.OapsDownloadManager;
import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;

import org.json.JSONArray;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;
import mapping.JsApiMapping;

/**
 * Maps "syncPackageStatus": the page's packages ("packageNames") go to OapsDownloadManager, and
 * each one's download status comes back to the page as updatePackageStatus(json).
 */
@JsApiMapping(method = "syncPackageStatus", product = "pay")
public final class SyncPackageStatusJsApi extends BaseJsApiExecutor {

    @Override
    protected void handleJsApi(JsApiContext jsApiContext, JsApiParams jsApiParams, JsApiCallback jsApiCallback) throws Throwable {
        JSONArray packageNames = jsApiParams.getParams().optJSONArray("packageNames");
        // A missing or empty array throws ParamException before any manager call.
        if (packageNames == null || packageNames.length() == 0) {
            throw new ParamException("packageNames is empty");
        }
        // Stores the context and the whole list as one JSON string, for example ["a","b"], before
        // any per-package sync runs.
        OapsDownloadManager.INSTANCE.setFragment(jsApiContext, packageNames.toString());
        for (int i = 0; i < packageNames.length(); i++) {
            OapsDownloadManager.INSTANCE.syncDownload(packageNames.getString(i));
        }
        // Success only means every sync was requested.
        jsApiCallback.success();
    }
}
