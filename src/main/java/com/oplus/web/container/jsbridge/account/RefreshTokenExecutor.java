package com.oplus.web.container.jsbridge.account;

import androidx.annotation.Keep;

import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import security.HostSecurityRule;

import mapping.JsApiMapping;

/**
 * 刷新token
 */
@HostSecurityRule(level = HostSecurityLevel.HIGH)
@JsApiMapping(method = "refreshToken", product = "account")
@Keep
public class RefreshTokenExecutor extends BaseJsApiExecutor {
}
