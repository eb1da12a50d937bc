/*
 * Holds the one installed preload manager: the Builder hands the shared HTTP engine to every
 * parallel manager and stores the new instance in a static field, after which
 * shouldInterceptRequest asks each manager in array order.
 */
package com.heytap.webpro.preload.api;

import android.webkit.WebResourceResponse;

import com.heytap.webpro.preload.api.http.IHttpEngine;

/** The preload manager the web pages ask; {@link Builder#build()} installs it. */
public final class WebProPreloadManager implements IPreloadManager {
    /**
     * Volatile so an instance built on one thread is seen by pages asking from another.
     */
    private static volatile WebProPreloadManager sInstance;

    private final IParallelManager[] parallelManagers;

    private WebProPreloadManager(IParallelManager[] parallelManagers) {
        this.parallelManagers = parallelManagers;
    }

    /** The installed manager, or null before one is built. */
    public static WebProPreloadManager getInstance() {
        return sInstance;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // The first non-null response wins, so an earlier manager takes precedence for a url that
        // several serve.
        for (IParallelManager manager : parallelManagers) {
            WebResourceResponse response = manager.intercept(url);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    public static final class Builder {
        private IParallelManager[] parallelManagers = new IParallelManager[0];
        private IHttpEngine httpEngine;

        public Builder setParallelManagers(IParallelManager[] parallelManagers) {
            this.parallelManagers = parallelManagers;
            return this;
        }

        public Builder setHttpEngine(IHttpEngine httpEngine) {
            this.httpEngine = httpEngine;
            return this;
        }

        public WebProPreloadManager build() {
            for (IParallelManager manager : parallelManagers) {
                manager.setHttpEngine(httpEngine);
            }
            // Each build replaces the installed instance.
            sInstance = new WebProPreloadManager(parallelManagers);
            return sInstance;
        }
    }
}
