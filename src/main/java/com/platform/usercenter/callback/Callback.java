/*
 * A callback with one method that hands a single result of type T to the caller.
 */
package com.platform.usercenter.callback;

public interface Callback<T> {
    void callback(T t);
}
