/*
 * Sends GET requests for the mine tab through the shared NetworkClient and passes the results to
 * callbacks. getUserInfo chains two requests: getSwitch asks for the switch only after the user
 * reply parses, and the caller gets one pair holding both results. meConfig parses a typed entity
 * through ResponseParser, while getMemberInfo passes the raw reply string on unparsed. Every
 * public method returns without sending a request when its callback is null.
 */
package com.lanmenix.store.user.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.store.home.model.entity.MineConfigEntity;
import com.lanmenix.store.user.model.entity.UserEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.InternalPurchaseSwitchEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import callback.DataCallback;
import response.ResponseParser;

/**
 * The signed-in user's requests of the mine tab.
 */
public class UserDataSource {

    /**
     * The user (v2/user/me/info) with the internal purchase switch
     * (v2/internal/purchases/bind/switch); a failed switch request leaves the switch null.
     */
    public void getUserInfo(ResultCallback<TupleTwo<UserEntity, InternalPurchaseSwitchEntity>> callback) {
        if (callback == null) {
            return;
        }
        NetworkClient.getInstance()
                .get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.USER_ME_INFO_URL))
                .subscribe(user -> ResponseParser.handleTypedResult(user, new ResultCallback<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity userEntity) {
                        getSwitch(userEntity, callback);
                    }

                    @Override
                    public void onEmpty() {
                        // An empty user reply is reported as an error, so the switch request never
                        // runs.
                        callback.onError("unknown error ");
                    }

                    @Override
                    public void onErrorWithDetail(String message, int code, String detail) {
                        // Server errors here, and transport failures below, both end the chain
                        // before getSwitch is reached.
                        callback.onErrorWithDetail(message, code, detail);
                    }
                }, UserEntity.class), throwable -> callback.onError(throwable.getMessage()));
    }

    private void getSwitch(UserEntity userEntity,
                           ResultCallback<TupleTwo<UserEntity, InternalPurchaseSwitchEntity>> callback) {
        NetworkClient.getInstance()
                .get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.INTERNAL_PURCHASES_BIND_SWITCH_URL))
                .subscribe(value -> callback.onSuccess(new TupleTwo<>(userEntity,
                                JsonUtils.fromJson(dataOf(value), InternalPurchaseSwitchEntity.class))),
                        throwable -> callback.onSuccess(new TupleTwo<>(userEntity, null)));
    }

    /**
     * Unwraps the server envelope: null when it does not parse or isFail reports failure,
     * otherwise its data as a string.
     */
    private static String dataOf(String reply) {
        StoreResponseEntity entity = JsonUtils.fromJson(reply, StoreResponseEntity.class);
        return entity == null || entity.isFail() ? null : entity.getStringData();
    }

    /**
     * The mine tab's configuration (v2/app/service/page/config/get).
     */
    public void meConfig(DataCallback<MineConfigEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkClient.getInstance()
                .get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.SERVICE_PAGE_CONFIG_URL))
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, MineConfigEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * The member card reply (v2/user/me/member/info) as the server sent it.
     */
    public void getMemberInfo(DataCallback<String> callback) {
        if (callback == null) {
            return;
        }
        NetworkClient.getInstance()
                .get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.MEMBER_INFO_URL))
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable.getMessage()));
    }
}
