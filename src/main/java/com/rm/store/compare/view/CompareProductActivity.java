/*
 * Opens the comparison screen with the two product ids, the origin and the purchase type as
 * extras; the screen itself only sets its title here.
 */
package com.rm.store.compare.view;

import android.app.Activity;
import android.content.Intent;

import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * The product comparison screen (its content is not part of this program).
 */
public class CompareProductActivity extends StoreBaseActivity {

    public static void startAct(Activity activity, String productId, String compareProductId, String origin, int purchaseType) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CompareProductActivity.class);
        // Null ids are put as given; the intent carries them without checks.
        intent.putExtra("product_id", productId);
        intent.putExtra("compare_product_id", compareProductId);
        intent.putExtra("origin", origin);
        intent.putExtra("purchase_type", purchaseType);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView() {
        setTitle(R.string.store_compare);
    }
}
