/*
 * Loads the user's reviews page by page for one review type. A refresh asks for page 1 and a
 * load-more asks for the page after the last one that arrived. mPage advances only on success, so
 * a failed load-more is retried with the same page number.
 */
package com.rm.store.user.present;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.data.MyReviewsDataSource;
import com.rm.store.user.model.entity.MyReviewsEntity;

import java.util.ArrayList;
import java.util.List;

import app.constants.ApiConstants;
import app.constants.ResultCallback;

/**
 * Pages through the user's reviews of one type. A first page with nothing goes to
 * initRecommendData, which shows the empty state.
 */
public class MyReviewsPresent extends MyReviewsContract.Present {
    /**
     * The last page that loaded successfully; it starts at 1.
     */
    private int mPage = 1;

    public MyReviewsPresent(MyReviewsContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new MyReviewsDataSource();
    }

    @Override
    public void getReviewsList(boolean isRefresh, int type) {
        // E.g. after pages 1 and 2 have loaded, a load-more asks for page 3.
        int page = isRefresh ? 1 : mPage + 1;
        mDataSource.getReviewsList(type, page, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                JSONObject object = JsonUtils.fromJson(data.getStringData(), JSONObject.class);
                List<MyReviewsEntity> list = object == null ? null
                        : JsonUtils.fromJsonList(object.getString("list"), MyReviewsEntity.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (MyReviewsEntity entity : list) {
                    // MyNotCommentedAllAdapter.ITEM_TYPE_COMMENT
                    entity.adapterType = 2;
                }
                mPage = page;
                // A short page marks the end; a full page assumes there is more, even if the next
                // page then comes back empty.
                boolean isEnd = list.size() < ApiConstants.DEFAULT_PAGE_SIZE;
                if (isRefresh) {
                    // The total is refreshed only on page 1; an unparsable reply counts as 0.
                    mView.refreshTotalNum(object == null ? 0 : object.getIntValue("total"));
                    if (list.isEmpty()) {
                        mView.refreshList(null);
                        // An empty first page clears the list and hands the empty list to
                        // initRecommendData; showSuccessView is skipped on this path.
                        mView.initRecommendData(list);
                        return;
                    }
                    mView.refreshList(list);
                } else {
                    mView.loadList(list);
                }
                mView.showSuccessView(isRefresh, isEnd);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(isRefresh, message);
                }
            }
        });
    }
}
