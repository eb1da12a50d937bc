/*
 * Runs one business's parallel preload in stages sharing two concurrent maps: the config fetch and
 * its preload POSTs run in order on one background thread, while intercept runs on the page's
 * thread. Map keys drop the query string, so page and listed urls match when they agree up to '?'.
 * Nothing starts until setEnable(true) and setHttpEngine have both been called.
 */
package com.heytap.webpro.preload.parallel;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.heytap.webpro.preload.api.IParallelStatistic;
import com.heytap.webpro.preload.api.IPreloadManager;
import com.heytap.webpro.preload.api.http.IHttpEngine;
import com.heytap.webpro.preload.parallel.param.IParamsProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Parallel preload of one business. {@link #refreshParallelConfig()} POSTs the business's
 * parameters (signed) to the base url, which answers
 * {"data":[{"url": request url, "params": [parameter names]}]}; each listed request is then loaded
 * at once with its parameter values. When a page asks for such a url (query aside), the loaded
 * answer is served once; a listed url whose answer is not there is left to the page.
 */
public class PreloadParallelManager implements IPreloadManager.IParallelManager {
    private static final String TAG = "PreloadParallelManager";

    private final String businessCode;
    private final String baseUrl;
    private final IParallelStatistic statistic;
    private final IParamsProvider paramsProvider;
    /**
     * One worker thread runs each refresh and its preloads in order, so a second refresh waits for
     * the first.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keys the config listed; never removed, so after an answer is served or fails, later requests
     * for it are reported not loaded.
     */
    private final Map<String, Boolean> configured = new ConcurrentHashMap<>();
    private final Map<String, String> loaded = new ConcurrentHashMap<>();
    private volatile boolean enable;
    private volatile IHttpEngine httpEngine;

    private PreloadParallelManager(Builder builder) {
        businessCode = builder.businessCode;
        baseUrl = builder.baseUrl;
        statistic = builder.statistic;
        paramsProvider = builder.paramsProvider;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setHttpEngine(IHttpEngine engine) {
        this.httpEngine = engine;
    }

    @Override
    public void refreshParallelConfig() {
        // Read once so the task uses the same engine that passed the null check.
        IHttpEngine engine = httpEngine;
        if (!enable || engine == null) {
            return;
        }
        executor.execute(() -> {
            try {
                // TreeMap gives getSign the parameters sorted by name; businessCode is added
                // before signing and sign after. A null map throws inside the task and is logged.
                Map<String, String> params = new TreeMap<>(paramsProvider.getParams());
                params.put("businessCode", businessCode);
                params.put("sign", paramsProvider.getSign(params));
                // No data array means nothing to preload; a non-JSON answer, or an entry that is
                // not an object, ends the task with a log.
                JSONArray list = new JSONObject(engine.post(baseUrl, params)).optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    preload(engine, list.getJSONObject(i));
                }
            } catch (Exception e) {
                Log.w(TAG, "preload config of " + businessCode + " failed: " + e);
            }
        });
    }

    private void preload(IHttpEngine engine, JSONObject item) {
        String url = item.optString("url");
        // A missing url gives empty text, and the entry is skipped.
        if (url.isEmpty()) {
            return;
        }
        // Marked before loading, so a page asking while the POST is in flight is reported not
        // loaded and loads the url itself.
        configured.put(key(url), true);
        Map<String, String> form = new HashMap<>();
        JSONArray names = item.optJSONArray("params");
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            form.put(name, paramsProvider.encodeParam(paramsProvider.getParamValue(name)));
        }
        try {
            // A failed load only logs; the url stays configured and later requests are reported
            // not loaded.
            loaded.put(key(url), engine.post(url, form));
        } catch (Exception e) {
            Log.w(TAG, "preload of " + url + " failed: " + e);
        }
    }

    @Override
    public WebResourceResponse intercept(String url) {
        // Urls never listed return null without reporting any statistic.
        if (!enable || url == null || !configured.containsKey(key(url))) {
            return null;
        }
        // remove makes each answer single-use: a second request for the same key is reported not
        // loaded.
        String body = loaded.remove(key(url));
        if (body == null) {
            statistic.parallelInterceptorFailed(url, "not_loaded");
            return null;
        }
        statistic.parallelInterceptSuccess(url, "loaded");
        return new WebResourceResponse("application/json", "UTF-8",
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    private static String key(String url) {
        // For example "/api?x=1" and "/api" share the key "/api".
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public static final class Builder {
        private String businessCode;
        private String baseUrl;
        private IParallelStatistic statistic;
        private IParamsProvider paramsProvider;

        public Builder setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setParallelStatistic(IParallelStatistic statistic) {
            this.statistic = statistic;
            return this;
        }

        public Builder setParamsProvider(IParamsProvider paramsProvider) {
            this.paramsProvider = paramsProvider;
            return this;
        }

        public PreloadParallelManager build() {
            return new PreloadParallelManager(this);
        }
    }
}
