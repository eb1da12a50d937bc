package com.heytap.webpro.preload.api;

/** Told whether a page request was served from a parallel preload. */
public interface IParallelStatistic {
    void parallelInterceptSuccess(String url, String readWebState);

    void parallelInterceptorFailed(String url, String readWebState);
}
