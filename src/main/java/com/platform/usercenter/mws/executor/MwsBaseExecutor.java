package com.platform.usercenter.mws.executor;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;

/** Base of the container's JS API executors: each answers in handleJsApi. */
public abstract class MwsBaseExecutor extends BaseJsApiExecutor {
}
