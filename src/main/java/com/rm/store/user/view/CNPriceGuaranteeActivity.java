/*
 * Shows the number of the order passed in the intent on a static price guarantee page, with a back
 * button that closes it.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * The price guarantee of an order (China), opened from the order's "More" menu.
 */
public class CNPriceGuaranteeActivity extends StoreBaseActivity {

    public static void start(Activity activity, String orderNo) {
        // Returns without starting anything for a null activity or an empty order number, so a
        // screen started through here finds an order_id extra.
        if (activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        activity.startActivity(new Intent(activity, CNPriceGuaranteeActivity.class).putExtra("order_id", orderNo));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_cn_price_guarantee);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_order_no)).setText(getString(R.string.store_order_no_colon2,
                getIntent().getStringExtra("order_id")));
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }
}
