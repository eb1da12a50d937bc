package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;

import com.rm.store.app.base.StoreBaseActivity;

/**
 * The products an R-pass code applies to, which the R-pass screens open; it holds the code it is
 * started with.
 */
public class ProductListActivity extends StoreBaseActivity {

    public static void start(Activity activity, String realmeCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("realme_code", realmeCode);
        activity.startActivity(intent);
    }
}
