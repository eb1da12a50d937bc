/*
 * Fetches one page of activity and interaction messages with a GET to the v2 message endpoint,
 * sending page and limit as query parameters. ResponseParser.parse handles the reply body, and its
 * data string is parsed into MessageInteractiveEntity items, which reach the caller's callback as
 * success, empty or error.
 */
package com.rm.store.message.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.message.contract.MessagesInteractiveContract;
import com.rm.store.message.model.entity.MessageInteractiveEntity;

import java.util.HashMap;
import java.util.List;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

public class MessageInteractiveDataSource implements MessagesInteractiveContract.DataSource {

    @Override
    public void getList(int page, int size, ResultCallback<List<MessageInteractiveEntity>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_PAGE, String.valueOf(page));
        params.put(ApiConstants.KEY_LIMIT, String.valueOf(size));
        // Parser-reported errors and network failures (the throwable branch) both end in
        // callback.onError, so the caller has one error path.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.MESSAGE_V2_URL), params)
                .subscribe(body -> ResponseParser.parse(body, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        List<MessageInteractiveEntity> list = JsonUtils.fromJsonList(data.getStringData(), MessageInteractiveEntity.class);
                        // A null parse result and an empty array both count as empty, so onSuccess
                        // only ever gets a list with at least one item.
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
