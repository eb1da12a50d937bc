package com.oplus.web.container.comunication.common.exception;

/**
 * Thrown when no one implements the JS API that was called.
 */
public class NotImplementException extends Exception {

    public NotImplementException(String message) {
        super(message);
    }
}
