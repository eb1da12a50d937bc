// Stand-in for the phone maker's security library (a device API; not served): who is calling.
package com.oplus.shield.utils;

import android.os.Process;

public class CallerUtils {
    /** The calling process: its pid and uid. */
    public static String[] getCallerInfo() {
        return new String[]{String.valueOf(Process.myPid()), String.valueOf(Process.myUid())};
    }
}
