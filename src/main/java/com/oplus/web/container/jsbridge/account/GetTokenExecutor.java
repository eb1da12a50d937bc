package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import security.HostSecurityRule;

import mapping.JsApiMapping;

/**
 * JS桥接
 */
@HostSecurityRule(level = HostSecurityLevel.HIGH)
@JsApiMapping(method = "getToken", product = "vip")
@Keep
public class GetTokenExecutor extends BaseJsApiExecutor {
}
