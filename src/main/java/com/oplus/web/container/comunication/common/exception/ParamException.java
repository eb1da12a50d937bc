package com.oplus.web.container.comunication.common.exception;

/**
 * Thrown when a JS API gets arguments it cannot use.
 */
public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }
}
