package com.heytap.webpro.preload.parallel.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** The values a business's preloads send. */
public interface IParamsProvider {

    /** The value as it goes into a request: URL-encoded UTF-8 by default. */
    default String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The value of a named parameter of a preloaded request (e.g. "TOKEN"). */
    String getParamValue(String name);

    /** The parameters every config request carries. */
    Map<String, String> getParams();

    String getSign(Map<String, String> params);
}
