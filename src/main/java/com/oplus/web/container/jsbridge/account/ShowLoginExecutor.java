package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import security.HostSecurityRule;

import mapping.JsApiMapping;

/**
 * 拉起登录页
 */
@HostSecurityRule(level = HostSecurityLevel.MEDIUM)
@JsApiMapping(method = "showLogin", product = "vip")
@Keep
public class ShowLoginExecutor extends BaseJsApiExecutor {
}
