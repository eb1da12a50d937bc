package com.oplus.pay.opensdk.utils;

import com.oplus.pay.opensdk.eum.PaySdkEnum;

/**
 * The outcome a pay chain builds: the data (the pay app's Intent, null when there is no pay app)
 * and what the chain's checks marked on the way.
 */
public class Resource<T> {
    public T data;
    public PaySdkEnum status;

    public Resource(T data) {
        this.data = data;
    }

    public void updateStatus(PaySdkEnum status) {
        this.status = status;
    }
}
