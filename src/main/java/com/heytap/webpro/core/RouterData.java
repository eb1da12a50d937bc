package com.heytap.webpro.core;

import android.net.Uri;

/**
 * A page a router is asked to open.
 */
public class RouterData {

    public final Uri uri;

    public RouterData(Uri uri) {
        this.uri = uri;
    }
}
