/*
 * Wraps a background job so that a listener hears when it starts and whether it succeeded or
 * failed. Subclasses supply doInBackground; call runs it and passes the result or any thrown error
 * to the listener. run lets the same task be handed to an executor and discards the result. A
 * static switch shared by all tasks turns the background work off.
 */
package com.valbedor.mobilepayment;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.Callable;

/**
 * 回调任务
 */
public abstract class CallbackTask<V> implements Callable<V>, Runnable {
    /**
     * Shared by every task; when false, call skips doInBackground and reports onError with a null
     * throwable instead.
     */
    public static boolean callbacksEnabled = true; //回调可用
    protected TaskListener listener;            //任务执行回调接口
    public boolean retryable;

    public CallbackTask(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 执行doInBackground，并通知监听器开始、成功或异常
     */
    @Override
    public V call() {
        V result = null;
        try {
            if (listener != null) listener.onStart(this);
            if (callbacksEnabled) {
                result = doInBackground();
            } else {
                listener.onError(this, callbacksEnabled, retryable, null);
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onError(this, callbacksEnabled, retryable, throwable);
            }
            // Returning here means onSuccess is not also sent after onError for a thrown error.
            return null;
        }
        if (listener != null) {
            if (callbacksEnabled) {
                listener.onSuccess(this, result);
            }
        }
        return result;
    }

    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract V doInBackground() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException;


}
