/*
 * Outcome of an IM call that yields a value: the T, or an error code with its text.
 */
package com.lanmenix.rule.store.im;

public interface IMValueCallback<T> {
    void onSuccess(T value);

    void onError(int code, String desc);
}
