/*
 * Registers the container's JS API executor classes with JsApiRegister, and its three
 * interceptors, when the class loads. Interceptors are keyed "product.method" and host entries by
 * a free-form name. Pages' calls are matched later through findInterceptor and findJsApiEntry,
 * which return null when nothing is stored. Both maps are ConcurrentHashMaps, so registering and
 * looking up may happen on different threads. createWebEngine records the application context
 * before it builds an engine.
 */
package com.oplus.web.container.engine;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.heytap.webpro.jsapi.JsApiRegister;
import com.oplus.pay.opensdk.taskwall.jsapi.OpenZoomWindowJsApi;
import com.oplus.pay.opensdk.taskwall.jsapi.SyncPackageStatusJsApi;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;
import com.oplus.web.container.jsbridge.account.GetTokenExecutor;
import com.oplus.web.container.jsbridge.account.RefreshTokenExecutor;
import com.oplus.web.container.jsbridge.account.ShowLoginExecutor;
import com.oplus.web.container.jsbridge.common.JsApis;
import com.oplus.web.container.jsbridge.common.interceptor.LaunchActivityInterceptor;
import com.oplus.web.container.jsbridge.common.interceptor.PermissionInterceptor;
import com.oplus.web.container.jsbridge.common.interceptor.PrintLogInterceptor;
import com.oplus.webcontainer.basic.utils.AppContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bridge.JsApiRouter;
import mapping.JsApiMapping;
import web.container.request.JsApiEntry;

/**
 * Creates the container's engines and holds what answers its JS APIs: the interceptors, and the
 * handlers a host hands in (which come first). The container's executors and interceptors are
 * registered when this class loads.
 */
public final class WebEngineHelper {

    public enum EngineType {
        SYSTEM
    }

    /**
     * Keyed "product.method"; a second interceptor for the same pair replaces the first, so a
     * later addJsApiInterceptor call overrides one registered in the static block.
     */
    private static final Map<String, JsApiRouter> INTERCEPTORS = new ConcurrentHashMap<>();
    private static final Map<String, JsApiEntry> ENTRIES = new ConcurrentHashMap<>();

    static {
        Class<?>[] executors = {GetTokenExecutor.class, RefreshTokenExecutor.class, ShowLoginExecutor.class,
                JsApis.LaunchActivityExecutor.class, JsApis.MakeToastExecutor.class, JsApis.GoBackExecutor.class,
                JsApis.StatisticsExecutor.class, JsApis.GetClientContextExecutor.class,
                JsApis.GetHeaderJsonExecutor.class, JsApis.ManagePermissionExecutor.class,
                JsApis.OperateSpExecutor.class, JsApis.PrintLogExecutor.class,
                OpenZoomWindowJsApi.class, SyncPackageStatusJsApi.class};
        for (Class<?> executor : executors) {
            JsApiMapping mapping = executor.getAnnotation(JsApiMapping.class);
            // The executor key uses the same "product.method" form as the interceptor keys, so an
            // executor and an interceptor for one call share a key.
            JsApiRegister.INSTANCE.registerJsApiExecutor(mapping.product() + "." + mapping.method(), executor);
        }
        addJsApiInterceptor(new PermissionInterceptor());
        addJsApiInterceptor(new LaunchActivityInterceptor());
        addJsApiInterceptor(new PrintLogInterceptor());
    }

    private WebEngineHelper() {
    }

    public static WebEngine createWebEngine(Context context, EngineType type, LifecycleOwner owner) {
        // The application context is stored first, so code reading AppContextUtils.getAppContext
        // after this call finds it.
        AppContextUtils.init(context);
        return new WebEngine(context, owner);
    }

    public static void addJsApiInterceptor(JsApiInterceptor interceptor) {
        INTERCEPTORS.put(interceptor.getProduct() + "." + interceptor.getMethod(), interceptor);
    }

    public static JsApiRouter findInterceptor(String product, String method) {
        // The key must be built exactly as in addJsApiInterceptor, for example "vip" and
        // "getToken" give "vip.getToken"; an unknown pair returns null.
        return INTERCEPTORS.get(product + "." + method);
    }

    public static void addJsApiEntry(String name, JsApiEntry entry) {
        // A second entry under the same name replaces the first.
        ENTRIES.put(name, entry);
    }

    public static JsApiEntry findJsApiEntry(String name) {
        return ENTRIES.get(name);
    }
}
