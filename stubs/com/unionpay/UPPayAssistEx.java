// Stand-in for the UnionPay payment SDK (a payment service; not served). No UnionPay app or wallet
// is on this machine: a pay request starts nothing, pays nothing and answers PLUGIN_NOT_FOUND.
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    /** Pays the order tn through the UnionPay app (mode "00" live, "01" test). */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i("UPPayAssistEx", "startPay tn=" + tn + " mode=" + mode + ": no UnionPay app here");
        return PLUGIN_NOT_FOUND;
    }

    /** Pays the order tn through the phone maker's wallet of the given SE type. */
    public static int startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode, String seType) {
        Log.i("UPPayAssistEx", "startSEPay tn=" + tn + " seType=" + seType + ": no wallet app here");
        return PLUGIN_NOT_FOUND;
    }
}
