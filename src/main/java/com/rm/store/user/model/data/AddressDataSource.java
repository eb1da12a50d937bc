/*
 * Backs the address book screen by listing, saving, updating and deleting the user's delivery
 * addresses over the network. Each method first returns without sending anything when the callback
 * is null, and answers "unknown error" for a missing id or entity. It then makes one request whose
 * reply goes to ResponseParser.handleResult and whose failure passes the throwable's message to
 * onError. The save and update endpoints are the same ones AddAddressDataSource posts to.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.contract.AddressContract;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.HashMap;

import response.ResponseParser;
import app.constants.ResultCallback;

/**
 * 地址管理页面数据
 */
public class AddressDataSource implements AddressContract.DataSource {

    /**
     * 删除地址
     *
     * @param addressId addressId
     * @param callback  callback
     */
    @Override
    public void deleteAddress(String addressId, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // An empty id is rejected before the region check, so no delete request is ever made
        // without one.
        if (TextUtils.isEmpty(addressId)) {
            callback.onError("unknown error");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The key in the delete body depends on the region: India sends addressId, and Indonesia
        // and China send id. Any other region adds no key, so an empty JSON object is posted.
        if (RegionHelper.get().isIndia()) {
            params.put("addressId", addressId);
        } else if (RegionHelper.get().isIndonesian() || RegionHelper.get().isChina()) {
            params.put("id", addressId);
        }
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/delete"), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 获取收货地址列表
     *
     * @param callback callback
     */
    @Override
    public void getAddressList(ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The list request carries the app version as its only query parameter, and the reply is
        // passed back raw as StoreResponseEntity for the caller to parse.
        params.put("version", PriceFormatter.getAppVersion());
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/list"), params)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 保存收货地址
     *
     * @param addressEntity addressEntity
     * @param callback      callback
     */
    @Override
    public void saveAddress(AddressEntity addressEntity, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // A null entity is rejected here because the whole object becomes the JSON body below.
        if (addressEntity == null) {
            callback.onError("unknown error");
            return;
        }
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/save/v2"), JsonUtils.toJson(addressEntity))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 更新收货地址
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
        // Identical in shape to saveAddress; only the endpoint differs.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/address/update/v2"), JsonUtils.toJson(addressEntity))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
