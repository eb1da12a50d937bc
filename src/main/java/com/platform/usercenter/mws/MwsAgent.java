package com.platform.usercenter.mws;

import android.content.Context;

import com.heytap.webpro.jsbridge.JsInterceptorManager;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;

import java.util.ArrayList;
import java.util.List;

/** Sets the web container up for one business (productId): its JS API interceptors. */
public final class MwsAgent {
    private MwsAgent() {
    }

    public static final class Builder {
        private final String productId;
        private final List<IJsApiInterceptor> interceptors = new ArrayList<>();

        public Builder(Context context, String productId) {
            this.productId = productId;
        }

        public Builder addJsApiInterceptor(IJsApiInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Pages always run in the system WebView here; the choice is accepted as given. */
        public Builder forceUseSystemWeb(boolean force) {
            return this;
        }

        public void build() {
            for (IJsApiInterceptor interceptor : interceptors) {
                JsInterceptorManager.getInstance().addJsApiInterceptor(productId, interceptor);
            }
        }
    }
}
