// Stand-in for the UnionPay payment SDK's wallet-info query (not served): the session whose handler
// callback h_2 is in the tree. It hands each error, timeout and result on to its listener; after a
// timeout the session is closed and says nothing more.
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class g_2 {

    public interface Listener {
        void onError(int code, String error);

        void onResult(Bundle result);
    }

    final Handler i;
    private final Listener listener;
    private boolean closed;

    public g_2(Listener listener) {
        this.listener = listener;
        this.i = new Handler(Looper.getMainLooper(), new h_2(this));
    }

    /** The handler the SDK's service posts its messages to. */
    public Handler handler() {
        return i;
    }

    static void access$18000(g_2 host, int code, String error) {
        if (!host.closed) {
            host.listener.onError(code, error);
        }
    }

    static void access$17400(g_2 host) {
        host.closed = true;
        host.i.removeCallbacksAndMessages(null);
    }

    static void access$18100(g_2 host, Bundle result) {
        if (!host.closed) {
            host.listener.onResult(result);
        }
    }
}
