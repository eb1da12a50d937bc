// Stand-in for the app store's download SDK (OAPS, a device service; not served): the state of one
// package's download.
package com.cdo.oaps.api.download;

public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_CANCELLED = 3;

    public final String pkgName;
    public final int status;
    public final float percent;
    public final long totalLength;
    public final long speed;
    public final int errorCode;

    DownloadInfo(String pkgName, int status) {
        this.pkgName = pkgName;
        this.status = status;
        this.percent = 0f;
        this.totalLength = 0L;
        this.speed = 0L;
        this.errorCode = 0;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + pkgName + ", status=" + status + "}";
    }
}
