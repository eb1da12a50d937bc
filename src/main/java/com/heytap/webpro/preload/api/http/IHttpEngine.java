package com.heytap.webpro.preload.api.http;

import java.io.IOException;
import java.util.Map;

/** The HTTP client preloads go through. */
public interface IHttpEngine {
    /** POSTs the form and gives the answer's body; IOException for no answer or not 2xx. */
    String post(String url, Map<String, String> form) throws IOException;
}
