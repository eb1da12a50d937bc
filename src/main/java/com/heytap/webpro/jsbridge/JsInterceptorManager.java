/*
 * Keeps one process-wide registry from each business id to an ordered list of interceptors; adding
 * appends to the list, and lookup walks it in order and returns the first interceptor that claims
 * the called product and method.
 */
package com.heytap.webpro.jsbridge;

import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The JS API interceptors of each product (the web container's business id). */
public final class JsInterceptorManager {
    private static final JsInterceptorManager INSTANCE = new JsInterceptorManager();

    private final Map<String, List<IJsApiInterceptor>> interceptors = new ConcurrentHashMap<>();

    private JsInterceptorManager() {
    }

    public static JsInterceptorManager getInstance() {
        return INSTANCE;
    }

    public void addJsApiInterceptor(String productId, IJsApiInterceptor interceptor) {
        // Creates the list on first use; CopyOnWriteArrayList lets lookups iterate while other
        // threads add.
        interceptors.computeIfAbsent(productId, k -> new CopyOnWriteArrayList<>()).add(interceptor);
    }

    /** The first interceptor of the product that answers product.method, else null. */
    public IJsApiInterceptor getJsApiInterceptor(String productId, String product, String method) {
        // A null id gives null at once, since ConcurrentHashMap.get rejects null keys.
        List<IJsApiInterceptor> list = productId == null ? null : interceptors.get(productId);
        if (list != null) {
            for (IJsApiInterceptor interceptor : list) {
                if (interceptor.isIntercept(product, method)) {
                    return interceptor;
                }
            }
        }
        return null;
    }
}
