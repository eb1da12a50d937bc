/*
 * Sends the two cash-on-delivery verification requests as JSON POSTs for an order number. One asks
 * for an SMS code to a phone, and the other checks a typed code. Both build a string map and share
 * post, which turns the path into a full URL and passes the reply or the error to the callback.
 */
package com.rm.store.buy.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CodeContract;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Sends the cash-on-delivery SMS code to the phone and checks the code typed back.
 */
public class CodeDaraSource implements CodeContract.DataSource {

    @Override
    public void getCode(String orderId, String phoneNum, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The order id goes under the key orderNo, the same key checkCode uses.
        params.put("orderNo", orderId);
        params.put(ApiConstants.KEY_PHONE_NUMBER, phoneNum);
        post(ApiConstants.COD_VERIFY_CODE_SMS_URL, params, callback);
    }

    @Override
    public void checkCode(String orderId, String verifyCode, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderId);
        params.put("verifyCode", verifyCode);
        post(ApiConstants.COD_VERIFY_CODE_CHECK_URL, params, callback);
    }

    /**
     * Static because it uses no instance state. The map is serialized to a JSON body, so its keys
     * become JSON field names.
     */
    private static void post(String path, HashMap<String, String> params, ResultCallback<StoreResponseEntity> callback) {
        // Errors reach the callback only as the throwable's message text, which can be null.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(path), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
