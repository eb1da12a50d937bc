package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings: a system property named after the key (the start command and the tests set
 * them), else the application's meta-data of that name in the manifest, else an empty string.
 */
public final class AppConfig {
    public static final String SERVER_URL = "server_url";

    private static Bundle metaData;

    public static String getValue(Context context, String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        if (metaData == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
        Object meta = metaData == null ? null : metaData.get(key);
        return meta == null ? "" : String.valueOf(meta);
    }
}
