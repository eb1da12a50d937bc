/*
 * Opens an HTTP connection with the app's package name as User-Agent. Nothing is sent until the
 * caller connects, reads or writes, and a URL of another scheme fails the cast.
 */
package com.client.platform.opensdk.pay.download.util.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnections {
    public static HttpURLConnection openConnection(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", context.getPackageName());
        return connection;
    }
}
