// Stand-in for the app store's download SDK (OAPS, a device service; not served). The app store is
// not on this machine: each package's download only changes state (downloading, paused, cancelled),
// nothing is fetched or installed, and every change goes to the registered intercepters.
package com.cdo.oaps.api.download;

import android.content.Context;

import com.cdo.oaps.api.callback.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadApi {
    private static final DownloadApi INSTANCE = new DownloadApi();

    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<IDownloadIntercepter> intercepters = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private Context context;

    public static DownloadApi getInstance() {
        return INSTANCE;
    }

    public DownloadApi init(Context context, DownloadConfig config) {
        this.context = context;
        return this;
    }

    public void setDebuggable(boolean debuggable) {
    }

    public boolean support() {
        return context != null;
    }

    public void register(IDownloadIntercepter intercepter, Callback callback) {
        intercepters.addIfAbsent(intercepter);
        callbacks.addIfAbsent(callback);
    }

    public void unRegister(IDownloadIntercepter intercepter) {
        intercepters.remove(intercepter);
    }

    public void start(DownloadParams params) {
        change(params.pkgName, DownloadInfo.STATUS_DOWNLOADING);
    }

    public void pause(String pkgName) {
        change(pkgName, DownloadInfo.STATUS_PAUSED);
    }

    public void cancel(String pkgName) {
        change(pkgName, DownloadInfo.STATUS_CANCELLED);
    }

    public void sync(String pkgName) {
        Integer status = states.get(pkgName);
        notify(pkgName, status == null ? DownloadInfo.STATUS_NONE : status);
    }

    private void change(String pkgName, int status) {
        states.put(pkgName, status);
        for (Callback callback : callbacks) {
            callback.onResponse(new Callback.Response(0, pkgName));
        }
        notify(pkgName, status);
    }

    private void notify(String pkgName, int status) {
        DownloadInfo info = new DownloadInfo(pkgName, status);
        for (IDownloadIntercepter intercepter : intercepters) {
            intercepter.onChange(info);
        }
    }
}
