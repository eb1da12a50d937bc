/*
 * Payment outcome: success, cancel, an error message, or an exception message.
 */
package com.lanmenix.rule.store.pay;

public interface PayResultListener {
    void onSuccess();

    void onCancel();

    void onError(String error);

    void onException(String error);
}
