package com.heytap.webpro.utils;

import android.net.Uri;

/** A page url, read tolerantly: a url that does not parse has no query parameters. */
public final class WebProUrlWrapper {
    private final Uri uri;

    private WebProUrlWrapper(Uri uri) {
        this.uri = uri;
    }

    public static WebProUrlWrapper parse(String url) {
        return new WebProUrlWrapper(url == null ? null : Uri.parse(url));
    }

    public String getQueryParameter(String name) {
        try {
            return uri == null ? null : uri.getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
