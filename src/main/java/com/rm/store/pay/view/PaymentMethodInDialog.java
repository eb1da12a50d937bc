/*
 * startPayActivity stores the order number, fetches that order's payment channels and shows the
 * dialog once they arrive. A tap on a channel row calls pay, which asks the server for payment
 * parameters for that channel; startPay then closes the dialog and hands those parameters to the
 * channel's pay helper. mChannels is the adapter's list and is refilled in place on each fetch. On
 * a paid result the order list and order detail refresh events are posted; every other helper
 * result shows the not-paid toast.
 */
package com.rm.store.pay.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.pay.PayResultListener;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Paying an order: the order's payment channels (v2/order/pay-channels), then the payment itself
 * (v2/payment/unified) through the pay helper the host program gives for the channel. Without a
 * helper, or when the payment app does not answer "paid", the order stays unpaid.
 */
public class PaymentMethodInDialog extends EdgeInsetsDialog {
    /**
     * The adapter is built over this list and notified after each refill.
     */
    private final List<PlaceOrderPaymentEntity> mChannels = new ArrayList<>();
    private final CommonAdapter<PlaceOrderPaymentEntity> mAdapter;
    private boolean mIsFromPlaceOrder;
    /**
     * Set at the start of startPayActivity and read by pay for the unified payment request.
     */
    private String mOrderNo;

    public PaymentMethodInDialog(Activity activity) {
        super(activity);
        View view = initView();
        setContentView(view);
        // The close icon cancels the dialog without starting any payment.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new CommonAdapter<PlaceOrderPaymentEntity>(activity, R.layout.store_item_place_order_payment, mChannels) {
            @Override
            protected void convert(ViewHolder holder, PlaceOrderPaymentEntity item, int position) {
                holder.setText(R.id.tv_name, item.displayName);
                holder.setText(R.id.tv_desc, item.desc);
                // Each row's click captures its own item, so it pays with the channel bound to
                // that row.
                holder.itemView.setOnClickListener(v -> pay(item));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View initView() {
        // Inflated with no parent; the constructor then sets it as the content view.
        return LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_payment, null, false);
    }

    /**
     * isFromPlaceOrder: opened from the place-order page rather than an existing order.
     */
    public void setFromType(boolean isFromPlaceOrder) {
        mIsFromPlaceOrder = isFromPlaceOrder;
    }

    /**
     * The dialog appears only after the channel list arrives; if the fetch fails it stays hidden
     * and a toast shows the error message.
     */
    public void startPayActivity(String orderNo, String payUrl, String payResultUrl, String phoneAreacode, String phone,
                                 List<MyOrderProductSkuEntity> items, String from) {
        mOrderNo = orderNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.PAY_CHANNELS_URL), params)
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        List<PlaceOrderPaymentEntity> channels = JsonUtils.fromJsonList(data.getStringData(), PlaceOrderPaymentEntity.class);
                        // Clearing first makes a second call replace the channels rather than
                        // append; a null parse leaves the list empty, and the dialog still opens
                        // with no rows.
                        mChannels.clear();
                        if (channels != null) {
                            mChannels.addAll(channels);
                        }
                        mAdapter.notifyDataSetChanged();
                        show();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showToast(message);
                    }
                }), throwable -> ToastUtil.showToast(throwable.getMessage()));
    }

    /**
     * Sends the stored order number with the channel's payCode; the data string of a successful
     * reply becomes the payment parameters for startPay.
     */
    private void pay(PlaceOrderPaymentEntity channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mOrderNo);
        params.put("payChannel", channel.payCode);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.PAYMENT_UNIFIED_URL), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        startPay(channel.payCode, data.getStringData());
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showToast(message);
                    }
                }), throwable -> ToastUtil.showToast(throwable.getMessage()));
    }

    private void startPay(String payChannel, String payParams) {
        // The helper is looked up by the same payCode the server was given.
        CommonPayHelper helper = RmStoreActivityStartHelper.get().getPayHelper(payChannel);
        Activity activity = getOwnerActivity();
        // The dialog closes before the helper starts, whether or not a helper is found.
        cancel();
        // The helper needs a FragmentActivity, so any other kind of owner, or none, ends like a
        // missing helper with the not-paid toast.
        if (helper == null || !(activity instanceof FragmentActivity)) {
            ToastUtil.showRes(R.string.store_pay_not_paid);
            return;
        }
        // init gets the same activity and parameters just before startPay is called.
        helper.init((FragmentActivity) activity, payParams);
        helper.startPay((FragmentActivity) activity, payParams, new PayResultListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showRes(R.string.store_paid_title);
                // Both refresh events are posted, so a listening order list and order detail can
                // reload the paid state.
                EventBus.get().post("store_user_order_need_refresh");
                EventBus.get().post("store_user_order_detail_need_refresh");
            }

            @Override
            public void onCancel() {
                // Cancel, error and exception all show the same not-paid toast; the error text is
                // never shown.
                ToastUtil.showRes(R.string.store_pay_not_paid);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showRes(R.string.store_pay_not_paid);
            }

            @Override
            public void onException(String error) {
                ToastUtil.showRes(R.string.store_pay_not_paid);
            }
        });
    }
}
