// Stand-in for the Tencent LiteAV SDK (see MediaProbe): the players' cache settings (the stand-in
// players cache nothing).
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    public static void setCacheFolderPath(String path) {
    }

    public static void setMaxCacheSize(int sizeMb) {
    }
}
