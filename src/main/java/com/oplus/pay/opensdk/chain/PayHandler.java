/*
 * Defines one chain step: handle receives the request, the shared pay resource and the chain to
 * continue, while Callback delivers the final resource.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.Resource;

public interface PayHandler {
    interface Callback {
        void onResult(Resource<Intent> resource);
    }

    void handle(Context context, PreOrderParameters preOrderParameters, Resource<Intent> payResource, PayChain chain, Callback callback);
}
