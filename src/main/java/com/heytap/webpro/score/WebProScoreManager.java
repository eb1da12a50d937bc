package com.heytap.webpro.score;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The trusted domains and their scores. A page's host matches a listed domain when it is that
 * domain or one of its subdomains; other pages score 0.
 */
public final class WebProScoreManager {
    private static final WebProScoreManager INSTANCE = new WebProScoreManager();

    private volatile List<DomainScoreEntity> domains = new ArrayList<>();

    private WebProScoreManager() {
    }

    public static WebProScoreManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the list with the JSON array of {@link DomainScoreEntity}. */
    public void setDomainScoreListString(String json) {
        try {
            List<DomainScoreEntity> list = new Gson().fromJson(json, new TypeToken<List<DomainScoreEntity>>() {
            }.getType());
            domains = list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            Log.e("WebProScoreManager", "bad domain list", e);
        }
    }

    public DomainScoreEntity getDomainScore(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        host = host.toLowerCase(Locale.US);
        for (DomainScoreEntity entity : domains) {
            String domain = entity.url == null ? "" : entity.url.toLowerCase(Locale.US);
            if (!domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain))) {
                return entity;
            }
        }
        return null;
    }

    public int getScoreByUrl(String url) {
        DomainScoreEntity entity = getDomainScore(url);
        return entity == null ? 0 : entity.score;
    }

    public boolean isAvailableDomain(String url) {
        return getDomainScore(url) != null;
    }
}
