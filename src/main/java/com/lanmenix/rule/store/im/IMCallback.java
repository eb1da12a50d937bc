/*
 * Outcome of an IM call that returns no value: success, or an error code with its text.
 */
package com.lanmenix.rule.store.im;

public interface IMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
