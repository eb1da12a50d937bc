package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.Resource;

import java.util.Arrays;
import java.util.List;

/**
 * Runs its handlers in turn: each handler hands on by calling process again. After the last one
 * the callback gets the resource.
 */
public class PayChain {
    private final List<PayHandler> handlers;
    private int next;

    public PayChain(PayHandler... handlers) {
        this.handlers = Arrays.asList(handlers);
    }

    public void process(Context context, PreOrderParameters preOrderParameters, Resource<Intent> payResource, PayChain chain, PayHandler.Callback callback) {
        if (next < handlers.size()) {
            handlers.get(next++).handle(context, preOrderParameters, payResource, chain, callback);
        } else {
            callback.onResult(payResource);
        }
    }
}
