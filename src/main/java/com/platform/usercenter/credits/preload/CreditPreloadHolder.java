/*
 * Holds one process-wide parallel-preload manager for the credit business. It is configured with
 * the credit base URL, a statistics reporter and a CreditParamsProvider. CreditAgentWrapper
 * enables, initializes and refreshes it.
 */
package com.platform.usercenter.credits.preload;

import com.heytap.webpro.preload.parallel.PreloadParallelManager;
import com.veldatia.credits.CreditUrlConfig;
import com.veldatia.credits.ParallelStatisticReporter;

/**
 *
 * preload manager holder
 */
public final class CreditPreloadHolder {

    /**
     * Created when the class loads, so the base URL is read at that moment.
     */
    public static final CreditPreloadHolder INSTANCE = new CreditPreloadHolder();

    public final PreloadParallelManager preloadManager;

    public CreditPreloadHolder() {
        this.preloadManager = new PreloadParallelManager.Builder()
                .setBusinessCode("credit")
                .setBaseUrl(CreditUrlConfig.getBaseUrl())
                .setParallelStatistic(new ParallelStatisticReporter())
                .setParamsProvider(new CreditParamsProvider(this::getCreditLocation))
                .build();
    }

    /**
     * Always null, so the provider's LONGITUDE and LATITUDE values resolve to "".
     */
    private ICreditLocationCallback.CreditLocation getCreditLocation() {
        return null;
    }


}
