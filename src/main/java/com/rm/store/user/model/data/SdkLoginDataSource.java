/*
 * Wraps the store's two sign-in calls. auth posts the account code as JSON and passes the raw
 * answer on. getUserInfo reads the current user with a plain GET and parses the answer into
 * SdkUserEntity. Errors reach the callback as the throwable's message.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.model.entity.SdkUserEntity;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Signs in to the store with the account centre's code, then reads the store user.
 */
public class SdkLoginDataSource implements SdkLoginContract.DataSource {

    @Override
    public void getUserInfo(ResultCallback<SdkUserEntity> callback) {
        // Parsed with handleTypedResult, so the callback gets an SdkUserEntity rather than the raw
        // response.
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.USER_ME_INFO_URL))
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, SdkUserEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void auth(String accountCode, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The account code goes under the key code, giving the body {"code": ...}.
        map.put("code", accountCode);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.AUTH_LOGIN_URL), JsonUtils.toJson(map))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
