/*
 * Declares the "vip" JavaScript APIs as nested executor classes. @JsApiMapping ties each class to
 * a method name, and @HostSecurityRule sets the host security level that method requires. @Keep
 * preserves the classes and their annotations through code shrinking. All executors except
 * GetHeaderJsonExecutor add no code and use BaseJsApiExecutor's behavior as inherited.
 */
package com.oplus.web.container.jsbridge.common;

import androidx.annotation.Keep;

import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import mapping.JsApiMapping;

import security.HostSecurityRule;

@Keep
public interface JsApis {

    @Keep
    @JsApiMapping(product = "vip", method = "launchActivity")
    @HostSecurityRule(
            level = HostSecurityLevel.LOW
    )
    class LaunchActivityExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "makeToast")
    @HostSecurityRule(
            level = HostSecurityLevel.LOW
    )
    class MakeToastExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "goBack")
    @HostSecurityRule(
            level = HostSecurityLevel.NONE
    )
    class GoBackExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "statisticsDCS")
    @HostSecurityRule(
            level = HostSecurityLevel.MEDIUM
    )
    class StatisticsExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "getClientContext")
    @HostSecurityRule(
            level = HostSecurityLevel.NONE
    )
    class GetClientContextExecutor extends BaseJsApiExecutor {

    }

    /**
     * This is one of only two methods declared at HIGH level; the other is operateSp.
     */
    @Keep
    @JsApiMapping(product = "vip", method = "getHeaderJson")
    @HostSecurityRule(
            level = HostSecurityLevel.HIGH
    )
    class GetHeaderJsonExecutor extends BaseJsApiExecutor {

        @Override
        public void handleJsApi(JsApiContext javascriptBridgeContext, JsApiParams jsApiParams, JsApiCallback jsApiCallback) throws Throwable {
            // Reports plain success with no payload, so the page gets no header data back from
            // this method.
            invokeSuccess(jsApiCallback);
        }
    }

    @Keep
    @JsApiMapping(product = "vip", method = "managePermission")
    @HostSecurityRule(
            level = HostSecurityLevel.LOW
    )
    class ManagePermissionExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "operateSp")
    @HostSecurityRule(
            level = HostSecurityLevel.HIGH
    )
    class OperateSpExecutor extends BaseJsApiExecutor {

    }

    @Keep
    @JsApiMapping(product = "vip", method = "printLog")
    @HostSecurityRule(
            level = HostSecurityLevel.MEDIUM
    )
    class PrintLogExecutor extends BaseJsApiExecutor {

    }
}
