/*
 * Fetches one page of delivery messages with a GET to the wms-state message endpoint, sending page
 * and limit as query parameters. ResponseParser.parse handles the reply, and its data string is
 * parsed into LogisticsEntity items, passed on to the callback as success, empty or error.
 */
package com.rm.store.message.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.entity.LogisticsEntity;

import java.util.HashMap;
import java.util.List;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

public class MessagesLogisticsDataSource implements MessagesLogisticsContract.DataSource {

    @Override
    public void getList(int page, int size, ResultCallback<List<LogisticsEntity>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_PAGE, String.valueOf(page));
        params.put(ApiConstants.KEY_LIMIT, String.valueOf(size));
        // A failed request and a parser-reported error both reach callback.onError, the first with
        // the throwable's message.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.MESSAGE_WMS_STATE_URL), params)
                .subscribe(body -> ResponseParser.parse(body, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        List<LogisticsEntity> list = JsonUtils.fromJsonList(data.getStringData(), LogisticsEntity.class);
                        // An empty array and a null parse result are both reported as onEmpty, so
                        // onSuccess never gets an empty list.
                        if (list == null || list.isEmpty()) {
                            callback.onEmpty();
                        } else {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }), throwable -> callback.onError(throwable.getMessage()));
    }
}
