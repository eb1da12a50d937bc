/*
 * Shows the coupons of one order and lets the user keep at most one plain and one stackable coupon
 * checked, then hands both choices back to the caller. start passes the current prize codes and
 * the order number. init copies the codes into mPrizeCode and mStackablePrizeCode, which the row
 * binder both reads and writes. getDataByFirst fills the list and calls mAdapter, so the adapter
 * must already exist when the response arrives. The close button finishes without setResult, so
 * the caller gets the default cancelled result.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.model.data.OrderDetailDataSource;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;

/**
 * The coupons an order may use (data "coupons" of v2/order/coupon-list): one plain and one
 * stackable coupon can be chosen; confirm hands their prize codes back.
 */
public class CouponsListDialogActivity extends StoreBaseActivity {
    /**
     * The caller matches this code in onActivityResult; the two keys below name both the start
     * extras and the result extras.
     */
    public static final int REQUEST_CODE = 1117;
    public static final String KEY_PRIZE_CODE = "prize_code";
    public static final String KEY_STACKABLE_PRIZE_CODE = "stackable_prize_code";
    /**
     * This list is shared with mAdapter and is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private final List<CouponEntity> mCoupons = new ArrayList<>();
    private String mPrizeCode;
    private String mStackablePrizeCode;
    private CommonAdapter<CouponEntity> mAdapter;

    public static void start(Activity activity, String prizeCode, String stackablePrizeCode, String orderNo) {
        // Nothing opens without an order number, because the list is loaded for that order.
        if (activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        Intent intent = new Intent(activity, CouponsListDialogActivity.class);
        intent.putExtra(KEY_PRIZE_CODE, prizeCode);
        intent.putExtra(KEY_STACKABLE_PRIZE_CODE, stackablePrizeCode);
        intent.putExtra("order_id", orderNo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPrizeCode = getIntent().getStringExtra(KEY_PRIZE_CODE);
        mStackablePrizeCode = getIntent().getStringExtra(KEY_STACKABLE_PRIZE_CODE);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_coupons_list_dialog);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<CouponEntity>(this, R.layout.store_item_order_coupon, mCoupons) {
            @Override
            protected void convert(ViewHolder holder, CouponEntity item, int position) {
                // A row is checked when its code equals the chosen code of its own kind, so one
                // plain and one stackable row can both be checked at once.
                boolean checked = item.prizeCode != null
                        && item.prizeCode.equals(item.isStackable ? mStackablePrizeCode : mPrizeCode);
                holder.setText(R.id.tv_title, item.couponName);
                holder.setText(R.id.tv_coupon_price, String.format(getString(R.string.store_discount_price),
                        CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(item.couponAmount)));
                holder.setImageResource(R.id.iv_check, checked ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
                // A tap on a checked row clears the choice of its kind, and a tap on another row
                // replaces it. For example, with plain coupon A chosen, a tap on plain coupon B
                // sets mPrizeCode to B's code; a second tap on B sets it to an empty string.
                holder.itemView.setOnClickListener(v -> {
                    if (item.isStackable) {
                        mStackablePrizeCode = checked ? "" : item.prizeCode;
                    } else {
                        mPrizeCode = checked ? "" : item.prizeCode;
                    }
                    // Every row is rebound, not just this one, because the row checked before must
                    // redraw unchecked and each listener holds the checked value from its last
                    // bind.
                    mAdapter.notifyDataSetChanged();
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Returns the current choices even when nothing changed, with an empty string for a kind
        // the user cleared.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(KEY_PRIZE_CODE, mPrizeCode);
            data.putExtra(KEY_STACKABLE_PRIZE_CODE, mStackablePrizeCode);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void getDataByFirst() {
        new OrderDetailDataSource().getDefaultCoupon(getIntent().getStringExtra("order_id"), new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                // The data is a JSON object whose coupons field holds the list; a missing object
                // or list leaves the list empty and shows the empty text.
                JSONObject object = JsonUtils.fromJson(data.getStringData(), JSONObject.class);
                List<CouponEntity> coupons = object == null ? null : JsonUtils.fromJsonList(object.getString("coupons"), CouponEntity.class);
                mCoupons.clear();
                if (coupons != null) {
                    mCoupons.addAll(coupons);
                }
                findViewById(R.id.tv_empty).setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // Only a toast is shown here; the list and the empty text keep their previous
                // state.
                ToastUtil.showToast(message);
            }
        });
    }
}
