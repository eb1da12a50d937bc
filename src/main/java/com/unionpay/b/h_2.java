/*
 * Routes Handler messages to the g_2 host. For what 1, the error code in arg1 and the text in obj
 * go to g_2.access$18000. For what 4, arg1 goes there with UPSEInfoResp.ERROR_TIMEOUT. For what
 * 4000, the Bundle goes to g_2.access$18100. Cases 1 and 4000 first remove any queued what-4
 * message, so an earlier timeout cannot fire after a result.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.j_2;

final class h_2 implements Handler.Callback {
    final g_2 a;

    h_2(g_2 host) {
        this.a = host;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                a.i.removeMessages(4);
                j_2.c("uppay", "msg error");
                int code = message.arg1;
                String error = (String)message.obj;
                g_2.access$18000(a, code, error);
                break;
            case 4:
                j_2.c("uppay", "timeout");
                code = message.arg1;
                g_2.access$18000(a, code, UPSEInfoResp.ERROR_TIMEOUT);
                g_2.access$17400(a);
                break;
            case 4000:
                a.i.removeMessages(4);
                Bundle bundle = (Bundle)message.obj;
                g_2.access$18100(a, bundle);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too. Codes other than 1, 4 and
        // 4000 do nothing here.
        return false;
    }
}
