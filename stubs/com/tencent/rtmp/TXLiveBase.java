// Stand-in for the Tencent LiteAV SDK (see MediaProbe). There is no licence server here: every
// licence is refused, and the refusal reaches the listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXLiveBase {
    public static final int LICENCE_REFUSED = -1;
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener sListener;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setListener(TXLiveBaseListener listener) {
        sListener = listener;
    }

    public void setLicence(Context context, String url, String key) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null) {
                sListener.onLicenceLoaded(LICENCE_REFUSED, "licence refused: no licence server");
            }
        });
    }
}
