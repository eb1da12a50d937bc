/*
 * Gives one shared instance that reaches router-registered providers and the application context
 * held in BaseApp. getProvider asks ARouter for the implementation registered for the given class.
 * getContext returns null until BaseApp.init has run.
 */
package com.platform.usercenter.ac.components;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.BaseApp;

/**
 * Entry to the account centre's components: the providers are found through the router.
 */
public final class HtClient {
    private static final HtClient INSTANCE = new HtClient();
    private final ComponentService mComponentService = new ComponentService();

    public static HtClient get() {
        return INSTANCE;
    }

    public ComponentService getComponentService() {
        return mComponentService;
    }

    public Context getContext() {
        return BaseApp.mContext;
    }

    public static final class ComponentService {
        public <T> T getProvider(Class<? extends T> service) {
            // T comes from the caller's assignment, so the cast is not checked here.
            return ARouter.getInstance().navigation(service);
        }
    }
}
