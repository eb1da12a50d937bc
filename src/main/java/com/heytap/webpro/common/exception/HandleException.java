package com.heytap.webpro.common.exception;

/** A JS API could not be answered; the message goes back to the page. */
public class HandleException extends Exception {
    public HandleException(String message) {
        super(message);
    }
}
