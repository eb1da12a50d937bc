/*
 * Looks up the route of an order's shipment with a GET that carries the order number and the
 * tracking number. The raw answer goes to ResponseParser, and an error's message goes to the
 * callback.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.SelfLogisticsQueryContract;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The delivery steps of an order's waybill (oldest first).
 */
public class SelfLogisticsQueryDataSource implements SelfLogisticsQueryContract.DataSource {

    @Override
    public void getLogistics(String orderNo, String trackingNo, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        // Both numbers are put as given; nothing here checks them for null or empty.
        map.put("trackingNo", trackingNo);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_ROUTES_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
