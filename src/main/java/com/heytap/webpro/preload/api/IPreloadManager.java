package com.heytap.webpro.preload.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.heytap.webpro.preload.api.http.IHttpEngine;

/** Serves page requests from what was loaded ahead of the page. */
public interface IPreloadManager {

    /** The preloaded answer to the url, or null to let the page load it. */
    WebResourceResponse shouldInterceptRequest(String url);

    /** Loads one business's requests in parallel with its pages. */
    interface IParallelManager {
        void init(Context context);

        void setEnable(boolean enable);

        void setHttpEngine(IHttpEngine engine);

        void refreshParallelConfig();

        WebResourceResponse intercept(String url);
    }
}
