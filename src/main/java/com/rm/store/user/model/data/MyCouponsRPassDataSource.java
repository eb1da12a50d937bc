/*
 * Fetches the data for the coupons screen with two parameterless GET requests. One gets the offer
 * description, parsed into MyCouponsRPassEntity, and the other gets the user's code list, returned
 * raw as StoreResponseEntity. Both methods return without sending anything when the callback is
 * null, and a failed request reaches onError as the throwable's message.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.MyCouponsRPassContract;
import com.rm.store.user.model.entity.MyCouponsRPassEntity;

import response.ResponseParser;
import app.constants.ResultCallback;

/**
 * 我的优惠券数据请求
 */
public class MyCouponsRPassDataSource implements MyCouponsRPassContract.DataSource {

    /**
     * 获取规则优惠券中心数据
     *
     * @param callback callback
     */
    @Override
    public void getRuleCouponCenter(ResultCallback<MyCouponsRPassEntity> callback) {
        if (callback == null) {
            return;
        }
        // No parameters are needed, so the callback is the only input checked.
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl("v2/query/offer/description"))
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, MyCouponsRPassEntity.class), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * The user's R-pass codes (v2/user/realmeCode/list).
     */
    @Override
    public void getRPassList(ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl("v2/user/realmeCode/list"))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
