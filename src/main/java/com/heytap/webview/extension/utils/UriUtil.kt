package com.heytap.webview.extension.utils

import android.net.Uri

object UriUtil {

    /**
     * Returns whether URL is HTTP or HTTPS or FILE.
     */
    fun isNetworkUri(uri: Uri): Boolean {
        // A null scheme, such as a relative URI, matches none of these and gives false.
        return with(uri.scheme) {
            "http".equals(this, ignoreCase = true)
                    || "https".equals(this, ignoreCase = true)
                    || "file".equals(this, ignoreCase = true)
        }
    }
}
