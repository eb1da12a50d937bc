/*
 * Records the most recent callback from a pay helper as a string, so tests compare outcomes with
 * plain equality; each callback overwrites the last, and error text follows its kind after a
 * space.
 */
package com.rm.third.pay;

import com.lanmenix.rule.store.pay.PayResultListener;

/** Keeps the last outcome a pay helper reported. */
class RecordingPayListener implements PayResultListener {
    String result;

    @Override
    public void onSuccess() {
        result = "success";
    }

    @Override
    public void onCancel() {
        result = "cancel";
    }

    @Override
    public void onError(String error) {
        result = "error " + error;
    }

    @Override
    public void onException(String error) {
        result = "exception " + error;
    }
}
