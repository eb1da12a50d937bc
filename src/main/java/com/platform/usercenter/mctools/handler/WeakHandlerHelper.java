/*
 * Creates WeakHandler instances bound to the main looper. Their callbacks receive each message
 * together with the owner, if it is still alive.
 */
package com.platform.usercenter.mctools.handler;

import android.os.Message;

public final class WeakHandlerHelper {
    private WeakHandlerHelper() {
    }

    public static <T> WeakHandler<T> getWeakHandler(T owner, IHandler handler) {
        return new WeakHandler<>(owner, handler);
    }

    public interface IHandler {
        /**
         * A message that arrives after the owner is collected is dropped without calling this.
         */
        void handleMessage(Message message, Object owner);
    }
}
