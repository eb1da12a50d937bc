// Stand-in for the push SDK (com.heytap.mcssdk; a push service, not served). The phone's push
// service hands each message to the app's declared service in an Intent: extra "type" ("app",
// "command" or "data"), "content", "description" (and "command" for a command). The service reads
// it in onStartCommand and calls the matching process hook.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.n.a;
import com.heytap.mcssdk.n.b;
import com.heytap.mcssdk.n.h_2;

public class PushService extends Service {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_COMMAND = "command";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String content = intent.getStringExtra(EXTRA_CONTENT);
            String description = intent.getStringExtra(EXTRA_DESCRIPTION);
            String type = String.valueOf(intent.getStringExtra(EXTRA_TYPE));
            switch (type) {
                case "app":
                    a(this, new a(content));
                    break;
                case "command":
                    a(this, new b(intent.getIntExtra(EXTRA_COMMAND, 0), content));
                    break;
                case "data":
                    a(this, new h_2(content, description));
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    /** An app message. */
    public void a(Context context, a appMessage) {
    }

    /** A command's answer (registration, settings). */
    public void a(Context context, b commandMessage) {
    }

    /** A data message, which the app shows itself. */
    public void a(Context context, h_2 dataMessage) {
    }
}
