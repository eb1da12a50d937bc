/*
 * Copies plain text to the clipboard through a base utility, labelled "text".
 */
package com.heytap.webpro.utils;

import android.content.Context;

public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void setClipboardText(Context context, String text) {
        com.lanmenix.base.util.ClipboardUtil.copyText(context, "text", text);
    }
}
