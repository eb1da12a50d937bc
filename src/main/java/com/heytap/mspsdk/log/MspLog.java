/*
 * Logs errors at error level under the tag prefixed with "MspSdk.".
 */
package com.heytap.mspsdk.log;

import android.util.Log;

public class MspLog {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e("MspSdk." + tag, msg, tr);
    }
}
