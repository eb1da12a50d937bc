/*
 * Cancels orders and fetches the list of cancellation reasons from the server. Regular and
 * blind-purchase orders share one body layout (orderNo, cancelReason and cancelReasonType) and
 * differ only in the endpoint they post to. Every method skips the request when the callback is
 * null, passes server replies raw through ResponseParser.handleResult, and passes a failed
 * request's message to onError.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.CancellationContract;

import java.util.HashMap;

import response.ResponseParser;
import app.constants.ResultCallback;

public class CancellationDataSource implements CancellationContract.DataSource {

    /**
     * 取消订单
     *
     * @param orderId          orderId
     * @param cancelRaeson     cancel reason
     * @param cancelReasonType cancle reason type
     * @param callback         callback
     */
    @Override
    public void cancelOrder(String orderId, String cancelRaeson, int cancelReasonType, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // Only the order number is checked; the reason may be null or empty and is still put in
        // the body.
        if (TextUtils.isEmpty(orderId)) {
            callback.onError("unknown error");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderId);
        params.put("cancelReason", cancelRaeson);
        // The reason type goes over the wire as a string because the body map holds only strings,
        // so 3 becomes "3".
        params.put("cancelReasonType", cancelReasonType + "");
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/order/cancel"), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 取消盲购订单
     *
     * @param orderId          orderId
     * @param cancelRaeson     cancel reason
     * @param cancelReasonType cancle reason type
     * @param callback         callback
     */
    @Override
    public void cancelOrderForBlind(String orderId, String cancelRaeson, int cancelReasonType, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            callback.onError("unknown error");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderId);
        params.put("cancelReason", cancelRaeson);
        params.put("cancelReasonType", cancelReasonType + "");
        // Uses the same body as cancelOrder, posted to the blind-order cancel endpoint.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/blind/order/cancel"), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * getReasonData
     *
     * @param callback callback
     */
    @Override
    public void getReasonData(ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A plain GET with no parameters, so nothing needs checking beyond the callback.
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl("v2/order/cancel-reasons"))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

}
