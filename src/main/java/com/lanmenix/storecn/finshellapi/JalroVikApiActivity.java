/*
 * Passes each order response from the SDK activity base to the shared pay helper singleton.
 */
package com.lanmenix.storecn.finshellapi;

import com.jalrovik.sdk.android.JalroVikApiActivityBase;
import com.jalrovik.sdk.android.model.OrderResponse;
import com.rm.third.pay.HeyTapPayHelper;

public class JalroVikApiActivity extends JalroVikApiActivityBase {
    @Override
    public void a(OrderResponse orderResponse) {
        // A null response is dropped, and nothing reaches the helper.
        if (orderResponse != null) {
            HeyTapPayHelper.get().dealResult(this, orderResponse.code, orderResponse.msg, orderResponse.orderId);
        }
    }
}
