// Stand-in for the Tencent LiteAV SDK's live player (see com.tencent.rtmp.MediaProbe): definitions.
package com.tencent.live2;

public class V2TXLiveDef {
    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    public static final int V2TXLIVE_ERROR_DISCONNECTED = -8;

    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill, V2TXLiveFillModeFit
    }
}
