/*
 * Loads the cancel reasons into a single-choice list, enables confirm once one is picked, and
 * sends the cancel request for the order number from the intent. mChosen links the list and the
 * confirm step: tapping a row sets it and redraws every row, so only that row shows the checked
 * icon. On success the screen finishes with RESULT_OK; on failure it stays open and shows the
 * message.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.data.CancellationDataSource;
import com.rm.store.user.model.entity.CancelReasonEntity;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;

/**
 * Cancelling an order: the user picks a reason (v2/order/cancel-reasons) and confirms. A blind
 * order (type 2) is cancelled on its own path. The result (request 1110) carries
 * order_cancel_result.
 */
public class CancellationActivity extends StoreBaseActivity {
    private final List<CancelReasonEntity> mReasons = new ArrayList<>();
    private final CancellationDataSource mDataSource = new CancellationDataSource();
    /**
     * The reason the user picked. It is null until a row is tapped, and rows compare against it by
     * identity when drawn.
     */
    private CancelReasonEntity mChosen;
    private CommonAdapter<CancelReasonEntity> mAdapter;
    private LoadBaseView mBaseView;
    private TextView mConfirmTv;
    private String mOrderNo;
    private int mOrderType;

    /**
     * Returns without starting for a null activity. The order number and type put here later pick
     * the cancel call.
     */
    public static void start(Activity activity, String orderNo, String payMode, int orderStatus, int type, int purchaseType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CancellationActivity.class);
        intent.putExtra("order_id", orderNo);
        intent.putExtra("order_pay_mode", payMode);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("order_type", type);
        intent.putExtra("purchaseType", purchaseType);
        activity.startActivityForResult(intent, 1110);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mOrderNo = getIntent().getStringExtra("order_id");
        // A missing type defaults to 1, which takes the regular cancel path rather than the blind
        // one.
        mOrderType = getIntent().getIntExtra("order_type", 1);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_cancellation);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
        mConfirmTv = findViewById(R.id.tv_confirm);
        // Disabled until a reason is tapped, so cancelOrder normally has a choice; its own null
        // check covers any other call.
        mConfirmTv.setEnabled(false);
        mConfirmTv.setOnClickListener(v -> cancelOrder());
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<CancelReasonEntity>(this, R.layout.store_item_cancel_reason, mReasons) {
            @Override
            protected void convert(ViewHolder holder, CancelReasonEntity item, int position) {
                holder.setText(R.id.tv_title, item.reason);
                // The check is by identity: with three reasons and the second tapped, only the
                // second row gets the checked icon.
                holder.setImageResource(R.id.iv_check, item == mChosen ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
                holder.itemView.setOnClickListener(v -> {
                    mChosen = item;
                    mConfirmTv.setEnabled(true);
                    // The whole list is redrawn because the previously checked row must also
                    // switch to the unchecked icon.
                    mAdapter.notifyDataSetChanged();
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getDataByFirst() {
        mBaseView.showWithState(1);
        mDataSource.getReasonData(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<CancelReasonEntity> reasons = JsonUtils.fromJsonList(data.getStringData(), CancelReasonEntity.class);
                // Clears before adding, so a retry never duplicates reasons; a null parse shows
                // state 2.
                mReasons.clear();
                if (reasons != null) {
                    mReasons.addAll(reasons);
                }
                mBaseView.showWithState(mReasons.isEmpty() ? 2 : 4);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                mBaseView.showWithState(3);
                ToastUtil.showToast(message);
            }
        });
    }

    private void cancelOrder() {
        if (mChosen == null) {
            return;
        }
        // State 4 is restored on both outcomes. On failure the chosen reason stays, so the user
        // can confirm again.
        mBaseView.showWithState(1);
        ResultCallback<StoreResponseEntity> callback = new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                mBaseView.showWithState(4);
                ToastUtil.showToast(getString(R.string.store_cancel_order_hint));
                setResult(RESULT_OK, new Intent().putExtra("order_cancel_result", true));
                finish();
            }

            @Override
            public void onError(String message) {
                mBaseView.showWithState(4);
                ToastUtil.showToast(message);
            }
        };
        // Both calls take the same reason text and reason type; only the type from the intent
        // picks between them.
        if (mOrderType == 2) {
            mDataSource.cancelOrderForBlind(mOrderNo, mChosen.reason, mChosen.reasonType, callback);
        } else {
            mDataSource.cancelOrder(mOrderNo, mChosen.reason, mChosen.reasonType, callback);
        }
    }
}
