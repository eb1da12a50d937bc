/*
 * A dialog that shows the chosen old device's variant name and, on confirm, posts the exchange
 * confirmation for the order to the server. setConfirmData fills the fields after construction,
 * and confirm does nothing until both the sku and the confirm entity are set. On success, the
 * reply's string data is posted on the event bus under "store_exchange_order_create_end" and the
 * dialog is cancelled. A failure, whether in the server's reply or in the request itself, is shown
 * as a toast and leaves the dialog open.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ToastUtil;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The last step of an exchange: the old device chosen, confirmed with the server for the order;
 * the confirmed exchange ends the exchange dialogs.
 */
public class ProductExchangeEvaluationDialog extends EdgeInsetsDialog {
    private TextView deviceText;
    private TextView confirmText;
    private SkuEntity skuEntity;
    private ProductPostExchangeConfirmEntity confirmEntity;
    private DetailsOrderPostEntity orderPostEntity;

    public ProductExchangeEvaluationDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        // The views are built here, so deviceText already exists when setConfirmData is called.
        setContentView(initView());
    }

    @Override
    public View initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceUtils.dpToPx(16);
        root.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(getContext());
        titleText.setText(R.string.store_exchange_evaluation_title);
        titleText.getPaint().setFakeBoldText(true);
        root.addView(titleText);
        deviceText = new TextView(getContext());
        root.addView(deviceText);
        confirmText = new TextView(getContext());
        // The id lets other code find the confirm button by R.id.tv_confirm.
        confirmText.setId(R.id.tv_confirm);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setText(R.string.store_confirm);
        confirmText.setPadding(0, padding, 0, 0);
        confirmText.setOnClickListener(v -> confirm());
        root.addView(confirmText);
        return root;
    }

    public void setConfirmData(SkuEntity skuEntity, ProductPostExchangeConfirmEntity confirmEntity, DetailsOrderPostEntity orderPostEntity) {
        this.skuEntity = skuEntity;
        this.confirmEntity = confirmEntity;
        this.orderPostEntity = orderPostEntity;
        // A null confirm entity shows an empty device line.
        deviceText.setText(confirmEntity == null ? "" : confirmEntity.variantName);
    }

    private void confirm() {
        // orderPostEntity is not checked here and is put into the body as given.
        if (confirmEntity == null || skuEntity == null) {
            return;
        }
        // The pin code and sku id keys come from ApiConstants; the other keys are literal names.
        Map<String, Object> body = new HashMap<>();
        body.put(ApiConstants.KEY_PIN_CODE, confirmEntity.pincode);
        body.put("encryptImei", confirmEntity.encryptImei);
        body.put("deviceId", confirmEntity.deviceId);
        body.put(ApiConstants.KEY_SKU_ID, skuEntity.skuId);
        body.put("order", orderPostEntity);
        // The body is turned into JSON and posted to the confirm path joined with the server URL.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.EXCHANGE_DETAIL_CONFIRM_URL), JsonUtils.toJson(body))
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        // Subscribers to this event name receive the reply's string data, and the
                        // dialog closes only after this success.
                        EventBus.getInstance().post("store_exchange_order_create_end", data.getStringData());
                        cancel();
                    }

                    @Override
                    public void onError(String message) {
                        // The dialog stays open, so the user can tap confirm again.
                        ToastUtil.show(message);
                    }
                }), throwable -> ToastUtil.show(throwable.getMessage()));
    }
}
