// Stand-in for the app store's download SDK (OAPS, a device service; not served): told of each
// change of a download.
package com.cdo.oaps.api.download;

public interface IDownloadIntercepter {
    void onChange(DownloadInfo downloadInfo);
}
