package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * Where a checked purchase goes on to: the order of a sku with its purchase type (1 plain, 3 code,
 * 4 full presale, 5 balance, 9 deposit presale, 11 coins, 16 benefit package). The order form
 * itself is not part of this program.
 */
public class PlaceOrderActivity extends StoreBaseActivity {
    private static final String EXTRA_SKU_ID = "sku_id";
    private static final String EXTRA_PURCHASE_TYPE = "purchase_type";

    public static void start(Activity activity, String skuId, int purchaseType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PlaceOrderActivity.class);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        intent.putExtra(EXTRA_PURCHASE_TYPE, purchaseType);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView() {
        TextView orderText = new TextView(this);
        orderText.setText(getString(R.string.store_place_order_format, getIntent().getStringExtra(EXTRA_SKU_ID),
                getIntent().getIntExtra(EXTRA_PURCHASE_TYPE, 0)));
        setContentView(orderText);
    }
}
