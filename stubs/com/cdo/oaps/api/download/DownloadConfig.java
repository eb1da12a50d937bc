// Stand-in for the app store's download SDK (OAPS, a device service; not served): its settings.
package com.cdo.oaps.api.download;

public class DownloadConfig {
    public DownloadConfig setKey(String key) {
        return this;
    }

    public DownloadConfig setSecret(String secret) {
        return this;
    }

    public DownloadConfig setMaxCount(int maxCount) {
        return this;
    }

    public DownloadConfig setIsolatedDownload(boolean isolatedDownload) {
        return this;
    }

    public DownloadConfig setAutoDelApk(boolean autoDelApk) {
        return this;
    }
}
