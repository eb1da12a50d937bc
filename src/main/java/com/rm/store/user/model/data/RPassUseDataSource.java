/*
 * Checks an R-pass code with a GET that carries it under ApiConstants.KEY_REALME_CODE. The raw
 * answer goes to ResponseParser, and an error's message goes to the callback.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.RPassUseContract;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Checks an R-pass code: data names the one product it applies to ({"productId": ...}), if any.
 */
public class RPassUseDataSource implements RPassUseContract.DataSource {

    @Override
    public void useRPass(String realmeCode, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The code is sent exactly as given; nothing here trims it or changes its case.
        map.put(ApiConstants.KEY_REALME_CODE, realmeCode);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.COUPON_REALME_CODE_CHECK_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
