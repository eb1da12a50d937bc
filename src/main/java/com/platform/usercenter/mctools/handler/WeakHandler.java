package com.platform.usercenter.mctools.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that holds its owner weakly and hands each message to a callback. */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;
    private final WeakHandlerHelper.IHandler callback;

    WeakHandler(T owner, WeakHandlerHelper.IHandler callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        T t = owner.get();
        if (t != null && callback != null) {
            callback.handleMessage(msg, t);
        }
    }
}
