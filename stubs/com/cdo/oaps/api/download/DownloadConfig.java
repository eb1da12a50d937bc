// Stand-in for the app store's download SDK (OAPS, a device service; not served): its settings.
package com.cdo.oaps.api.download;

public class DownloadConfig {
    String key;
    String secret;
    int maxCount;
    boolean isolatedDownload;
    boolean autoDelApk;

    public DownloadConfig setKey(String key) {
        this.key = key;
        return this;
    }

    public DownloadConfig setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public DownloadConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public DownloadConfig setIsolatedDownload(boolean isolatedDownload) {
        this.isolatedDownload = isolatedDownload;
        return this;
    }

    public DownloadConfig setAutoDelApk(boolean autoDelApk) {
        this.autoDelApk = autoDelApk;
        return this;
    }
}
