// Stand-in for the Tencent LiteAV SDK (see MediaProbe): the SDK's global callbacks.
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    public void onLicenceLoaded(int result, String reason) {
    }
}
