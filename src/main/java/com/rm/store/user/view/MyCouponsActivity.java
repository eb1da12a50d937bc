/*
 * Fetches the coupon and R-pass rule texts and writes them into two text views. The callback has
 * three outcomes. Success fills the texts. onEmpty switches the base view to state 2, and onError
 * switches it to state 3 and shows the message. The retry view repeats the fetch.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.user.model.data.MyCouponsRPassDataSource;
import com.rm.store.user.model.entity.MyCouponsRPassEntity;

import app.constants.ResultCallback;

/**
 * My coupons: the rules of coupons and R-passes (v2/query/offer/description).
 */
public class MyCouponsActivity extends StoreBaseActivity {
    private LoadBaseView mBaseView;

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MyCouponsActivity.class));
        }
    }

    /**
     * Uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity;
     * CLEAR_TOP reuses an existing instance.
     */
    public static Intent getIntentWithContent() {
        return new Intent(AppContextHolder.getContext(), MyCouponsActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_my_coupons);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
    }

    @Override
    public void getDataByFirst() {
        mBaseView.showWithState(1);
        // A new data source is made for each call; nothing from it is kept between loads.
        new MyCouponsRPassDataSource().getRuleCouponCenter(new ResultCallback<MyCouponsRPassEntity>() {
            @Override
            public void onSuccess(MyCouponsRPassEntity data) {
                // The views are looked up on each success rather than held as fields, and they are
                // filled only after the base view switches to state 4.
                mBaseView.showWithState(4);
                ((TextView) findViewById(R.id.tv_coupon_rules)).setText(data.couponDescription);
                ((TextView) findViewById(R.id.tv_rpass_rules)).setText(data.realmeCodeDescription);
            }

            @Override
            public void onEmpty() {
                mBaseView.showWithState(2);
            }

            @Override
            public void onError(String message) {
                mBaseView.showWithState(3);
                ToastUtil.showToast(message);
            }
        });
    }
}
