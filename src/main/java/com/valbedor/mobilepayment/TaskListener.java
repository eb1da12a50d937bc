package com.valbedor.mobilepayment;

/**
 * 任务联网监听
 */
public interface TaskListener {
    /**
     * 联网开始
     */
    public void onStart(CallbackTask<?> task);
    /**
     * 联网回调成功。 任务线程还没有退出
     */
    public void onSuccess(CallbackTask<?> task, Object result);
    /**
     * 联网回调异常。 任务线程还没有退出
     */
    public void onError(CallbackTask<?> task, boolean callbacksEnabled, boolean retryable, Throwable e);
}
