/*
 * Process-wide registry of bridge-callable methods. Callers register classes with clazz, then call
 * inject to index their annotated methods by name, and JsCallJava resolves names through
 * findMethod. Registering a class indexes nothing by itself: a class added after inject is
 * reachable only once inject runs again.
 */
package com.platform.usercenter.mcbasic.jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The native methods the old bridge can reach, by name, from the classes handed in. */
public final class NativeMethodInjectHelper {
    private static final NativeMethodInjectHelper INSTANCE = new NativeMethodInjectHelper();

    private final List<Class<?>> classes = new ArrayList<>();
    private final Map<String, Method> methods = new ConcurrentHashMap<>();

    private NativeMethodInjectHelper() {
    }

    public static NativeMethodInjectHelper getInstance() {
        return INSTANCE;
    }

    public synchronized NativeMethodInjectHelper clazz(Class<?> type) {
        // A class registered twice is kept once, so a repeated inject does not scan it twice.
        if (!classes.contains(type)) {
            classes.add(type);
        }
        return this;
    }

    /** Indexes every {@link JSBridgeInterface} method of the classes given so far. */
    public synchronized void inject() {
        for (Class<?> type : classes) {
            for (Method method : type.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // Only an annotated method whose parameters are exactly WebView, JSONObject,
                // JsCallback and Handler, in that order, is indexed; any other method is skipped
                // without notice.
                if (method.isAnnotationPresent(JSBridgeInterface.class) && params.length == 4
                        && params[0] == WebView.class && params[1] == JSONObject.class
                        && params[2] == JsCallback.class && params[3] == Handler.class) {
                    method.setAccessible(true);
                    // The key is the simple method name, so same-named methods in different
                    // classes overwrite each other and the last one scanned wins.
                    methods.put(method.getName(), method);
                }
            }
        }
    }

    Method findMethod(String name) {
        return name == null ? null : methods.get(name);
    }
}
