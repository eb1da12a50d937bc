package com.rm.store.user.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The order list requests.
 */
public class MyOrderDataSource {

    /**
     * The orders of one type (v2/order/query?orderType=): 0 all, 11 unpaid, 41 to receive.
     */
    public void getMyOrder(int orderType, ResultCallback<StoreResponseEntity> callback) {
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
}
