/*
 * Makes the network calls of the activity-page screen: loading a page by its id, reporting that
 * the page was browsed, and claiming a prize by coupon id. Loading is a GET with the id as the
 * pageId query parameter; the other two calls POST a small JSON object. Each call hands the server
 * reply to ResponseParser together with the caller's callback, and turns a transport failure into
 * callback.onError with the throwable's message.
 */
package com.rm.store.toybrick.model.data;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

public class ToyBrickDataSource implements ToyBrickContract.DataSource {

    @Override
    public void getList(String activityId, ResultCallback<ToyBrickResponseEntity> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The activity id travels under the key "pageId", the same key the browse report uses.
        params.put("pageId", activityId);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.CUSTOM_PAGE_URL), params)
                .subscribe(body -> ResponseParser.parseData(body, callback, ToyBrickResponseEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void postBrowseComplete(String activityId, ResultCallback<StoreResponseEntity> callback) {
        JSONObject body = new JSONObject();
        // A one-field JSON body; its reply is parsed into the plain StoreResponseEntity.
        body.put("pageId", activityId);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.BOWER_EVENT_PUSH_URL), body.toJSONString())
                .subscribe(reply -> ResponseParser.parse(reply, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void gainPrize(String couponId, ResultCallback<StoreResponseEntity> callback) {
        JSONObject body = new JSONObject();
        // The coupon id is sent under KEY_PRIZE_CODE.
        body.put(ApiConstants.KEY_PRIZE_CODE, couponId);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.GAIN_PRIZE_URL), body.toJSONString())
                .subscribe(reply -> ResponseParser.parse(reply, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
