/*
 * Fetches one page of the user's reviews with a GET that carries type, page and limit as query
 * parameters. The answer goes to ResponseParser, and an error's message goes to the callback.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.MyReviewsContract;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * One page of the user's reviews of a type (1: waiting for a review): data {"total": n, "list": [...]}.
 */
public class MyReviewsDataSource implements MyReviewsContract.DataSource {

    @Override
    public void getReviewsList(int type, int page, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ApiConstants.KEY_TYPE, String.valueOf(type));
        map.put(ApiConstants.KEY_PAGE, String.valueOf(page));
        // The page size is fixed by ApiConstants.DEFAULT_PAGE_SIZE_STR, so callers choose only
        // which page they want.
        map.put(ApiConstants.KEY_LIMIT, ApiConstants.DEFAULT_PAGE_SIZE_STR);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.MY_REVIEW_LIST_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }
}
