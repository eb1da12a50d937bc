/*
 * Reports whether a parallel-load interception succeeded or failed for a URL, as a statistics
 * event sent through UcCreditDispatcherManager; the web state argument is not sent.
 */
package com.veldatia.credits;

import com.heytap.webpro.preload.api.IParallelStatistic;
import com.platform.usercenter.credits.UcCreditDispatcherManager;

import java.util.HashMap;

/**
 * Report parallel statistic event
 *
 */
public class ParallelStatisticReporter implements IParallelStatistic {

    @Override
    public void parallelInterceptSuccess(String url, String readWebState) {
        reportIntercept(true, url);
    }

    @Override
    public void parallelInterceptorFailed(String url, String readWebState) {
        reportIntercept(false, url);
    }

    /**
     * When end is true it sends parallel_intercept_success, otherwise parallel_intercept_failed,
     * together with the URL and fixed business and module tags.
     */
    public void reportIntercept(boolean end, String url) {
        HashMap<String, String> map = new HashMap<String, String>(6);
        if (end) {
            map.put("method_id", "parallel_intercept_success");
        } else {
            map.put("method_id", "parallel_intercept_failed");
        }
        map.put("business_code", "credit");
        map.put("url", url);
        map.put("UcModule", "UcCredit");
        UcCreditDispatcherManager.getInstance().onStatistics("127900",
                "106", "10607100001", map);
    }

}
