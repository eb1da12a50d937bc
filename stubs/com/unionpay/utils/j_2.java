// Stand-in for the UnionPay payment SDK's log helper (not served).
package com.unionpay.utils;

import android.util.Log;

public class j_2 {
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
