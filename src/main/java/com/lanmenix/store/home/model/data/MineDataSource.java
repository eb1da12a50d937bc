/*
 * Fetches the user tab's product recommendations and trade-in price. Each is a NetworkClient
 * request with one query parameter, and its reply or error is passed to the caller's
 * ResultCallback.
 */
package com.lanmenix.store.home.model.data;

import android.os.Build;

import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.store.home.constract.MineContract;
import com.lanmenix.store.home.model.entity.MineTradeInsEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;

import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Mine tab requests. Both URLs come from ApiUrlBuilder, and replies go through ResponseParser.
 */
public class MineDataSource implements MineContract.DataSource {

    @Override
    public void getRecommends(int sceneId, ResultCallback<StoreResponseEntity> callback) {
        // With a null callback nothing is requested and nothing is reported.
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The int scene is sent as its decimal string; for example, 3 becomes "3".
        map.put("scene", String.valueOf(sceneId));

        String url = ApiUrlBuilder.getInstance().buildUrl("v2/product/search/hot/products");
        NetworkClient.getInstance()
                .requestWithParams(url, map)
                .subscribe(response -> ResponseParser.parse(response, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getTradeIns(ResultCallback<MineTradeInsEntity> callback) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Brand and model are joined with one space, so BRAND "BrandA" and MODEL "M1" give "BrandA
        // M1".
        map.put("modelCode", Build.BRAND + " " + Build.MODEL);

        String url = ApiUrlBuilder.getInstance().buildUrl("v2/recycle/price/query");
        NetworkClient.getInstance()
                .requestWithParams(url, map)
                .subscribe(response -> ResponseParser.parseData(response, callback, MineTradeInsEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }
}
