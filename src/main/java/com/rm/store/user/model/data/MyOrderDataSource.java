/*
 * Sends the order list's server calls: one GET for the orders of a type, and three POSTs (receipt,
 * balance check, after-sale) that share the static post helper, which OrderDetailDataSource also
 * calls. Each URL is built by ApiUrlBuilder. The answer goes to ResponseParser, and a failure
 * reaches callback.onError with the throwable's message.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.MyOrderContract;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The order list requests.
 */
public class MyOrderDataSource implements MyOrderContract.DataSource {

    /**
     * The orders of one type (v2/order/query?orderType=): 0 all, 11 unpaid, 41 to receive.
     */
    @Override
    public void getMyOrder(int orderType, ResultCallback<StoreResponseEntity> callback) {
        // With no callback there is nowhere to deliver a result, so no request is sent.
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderType", String.valueOf(orderType));
        NetworkClient.getInstance()
                .getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_QUERY_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void confirmReceipt(String orderNo, ResultCallback<StoreResponseEntity> callback) {
        post(ApiConstants.ORDER_SIGN_URL, orderNo, null, callback);
    }

    @Override
    public void checkBalance(String orderNo, ResultCallback<StoreResponseEntity> callback) {
        post(ApiConstants.BLIND_BALANCE_CHECK_URL, orderNo, null, callback);
    }

    /**
     * Asks for a return (source 1) or an exchange (source 2).
     */
    @Override
    public void postReturn(String orderNo, int source, ResultCallback<StoreResponseEntity> callback) {
        post(ApiConstants.ORDER_AFTER_SALE_URL, orderNo, String.valueOf(source), callback);
    }

    /**
     * Static and package-level so OrderDetailDataSource can call it too. A null source leaves that
     * key out, so receipt and balance check send only {"orderNo": ...}.
     */
    static void post(String path, String orderNo, String source, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        if (source != null) {
            map.put("source", source);
        }
        // For example, postReturn("A1", 2) posts {"orderNo":"A1","source":"2"}, with the source as
        // a string.
        NetworkClient.getInstance()
                .postJson(ApiUrlBuilder.getInstance().buildUrl(path), JsonUtils.toJson(map))
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }
}
