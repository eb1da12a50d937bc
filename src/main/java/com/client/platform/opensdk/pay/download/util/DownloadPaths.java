package com.client.platform.opensdk.pay.download.util;

import android.content.Context;

import java.io.File;

public class DownloadPaths {
    /** Where the pay app's APK is downloaded to (shared through the app's FileProvider). */
    public static String getFilePath(Context context) {
        File folder = new File(context.getFilesDir(), "pay");
        folder.mkdirs();
        return new File(folder, "pay.apk").getPath();
    }
}
