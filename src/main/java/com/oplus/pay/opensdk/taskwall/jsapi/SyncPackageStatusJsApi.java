package com.oplus.pay.opensdk.taskwall.jsapi;

import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;

import mapping.JsApiMapping;

/**
 * Maps "syncPackageStatus" but adds no code. All behaviour comes from BaseJsApiExecutor.
 */
@JsApiMapping(method = "syncPackageStatus", product = "pay")
public final class SyncPackageStatusJsApi extends BaseJsApiExecutor {

}
