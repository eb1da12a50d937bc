/*
 * Integer codes: page-load, network and timeout errors in the 4000s, request codes from 5000,
 * maxErrorCode 5999, a 20000 result base, success 0, failure 1.
 */
package web.container.request;

public class WebResultCodes {
    public static final int pageLoadCode = 4001;

    public static final int networkErrorCode = 4003;

    public static final int timeoutErrorCode = 4005;

    public static final int requestBase = 5000;

    public static final int requestSecond = 5001;

    public static final int maxErrorCode = 5999;

    public static final int resultBase = 20000;

    public static final int resultSuccess = 0;

    public static final int resultFailure = 1;
}
