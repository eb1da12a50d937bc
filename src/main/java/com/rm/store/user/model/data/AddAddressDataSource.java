/*
 * Sends address changes to the server: saving a new address, updating one, changing the address on
 * an existing order, and looking up the city for a pin code. Each method first returns silently
 * when the callback is null and reports "unknown error" when its input is missing. Otherwise it
 * fires one request through the shared NetworkClient, routing the reply to ResponseParser and any
 * thrown error's message to callback.onError.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.contract.AddAddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

import response.ResponseParser;
import app.constants.ResultCallback;

/**
 * 添加收货地址页面数据
 */
public class AddAddressDataSource implements AddAddressContract.DataSource {

    /**
     * 添加地址
     *
     * @param params   params
     * @param callback callback
     */
    @Override
    public void addAddress(HashMap<String, String> params, ResultCallback<StoreResponseEntity> callback) {
        // With no callback there is nowhere to report a result, so the request is not sent at all.
        if (callback == null) {
            return;
        }
        // An empty map is treated the same as null, so a blank form never reaches the save
        // endpoint.
        if (params == null || params.size() == 0) {
            callback.onError("unknown error");
            return;
        }
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/save/v2"), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 获取pin Code 地址
     *
     * @param pinCode code
     */
    @Override
    public void getCityByPinCode(String pinCode, ResultCallback<PinCodeAddress> callback) {
        if (callback == null) {
            return;
        }
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(pinCode)) {
            callback.onError("unknown error");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pinCode", pinCode);
        // Unlike the POST methods here, this lookup is a GET whose parameters travel in the query,
        // and the reply is parsed into PinCodeAddress rather than handed back raw.
        params.put("version", PriceFormatter.getAppVersion());
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/check/pincode"), params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, PinCodeAddress.class), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * modifyOrderAddress
     *
     * @param params   params
     * @param callback callback
     */
    @Override
    public void modifyOrderAddress(HashMap<String, String> params, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (params == null || params.size() == 0) {
            callback.onError("unknown error");
            return;
        }
        // Uses the same checks and JSON posting as addAddress, but sends to the order address
        // endpoint.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/order/address/modify"), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * updateAddress
     *
     * @param addressEntity addressEntity
     * @param callback      callback
     */
    @Override
    public void updateAddress(AddressEntity addressEntity, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (addressEntity == null) {
            callback.onError("unknown error");
            return;
        }
        // The whole AddressEntity is serialized as the request body, so its fields, not a
        // hand-built map, decide the JSON keys.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/update/v2"), JsonUtils.toJson(addressEntity))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

}
