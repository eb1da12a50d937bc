/*
 * Groups three fixed string keys as public constants; the class holds no state or logic.
 */
package com.oplus.pay.opensdk.taskwall.manager;

import androidx.annotation.NonNull;

public final class OapsConstants {
    @NonNull
    public static final String downloadManagerKey = "PayOapsDownloadManager";
    @NonNull
    public static final String codeOapsKey = "CodeOAPS";
    @NonNull
    public static final String secretOapsKey = "SecretOAPS";
}
