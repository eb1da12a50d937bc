/*
 * Holds mPage, the last delivery page number loaded, and requests 20 rows per call: page 1 on
 * refresh, mPage + 1 on load-more. Each reply is dropped if the view has been detached by then.
 */
package com.rm.store.message.present;

import com.rm.store.message.contract.MessagesLogisticsContract;
import com.rm.store.message.model.data.MessagesLogisticsDataSource;
import com.rm.store.message.model.entity.LogisticsEntity;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;

/**
 * Loads the delivery messages page by page: a refresh replaces the list (an empty first page shows the empty
 * state), a load-more appends the next page; a full page means there may be more.
 */
public class MessagesLogisticsPresent extends MessagesLogisticsContract.Present {
    private static final int PAGE_SIZE = 20;
    private int mPage;

    public MessagesLogisticsPresent(MessagesLogisticsContract.View2 view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new MessagesLogisticsDataSource();
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (mView == null) {
            return;
        }
        // Example: with mPage at 3, load-more asks for page 4; a refresh resets the request to
        // page 1.
        int page = isRefresh ? 1 : mPage + 1;
        mDataSource.getList(page, PAGE_SIZE, new ResultCallback<List<LogisticsEntity>>() {
            @Override
            public void onSuccess(List<LogisticsEntity> data) {
                if (mView == null) {
                    return;
                }
                // mPage is set only here and on an empty refresh, so a failed request never
                // advances it.
                mPage = page;
                if (isRefresh) {
                    mView.setData(data);
                } else {
                    mView.addItems(data);
                }
                // Example: a 20-row page says more may follow; a 7-row page says this was the
                // last.
                mView.stopLoading(isRefresh, data.size() >= PAGE_SIZE);
            }

            @Override
            public void onEmpty() {
                if (mView == null) {
                    return;
                }
                if (isRefresh) {
                    mPage = page;
                    mView.setData(new ArrayList<>());
                    mView.updateViewState();
                } else {
                    // An empty further page keeps mPage and tells the view there is nothing more
                    // to load.
                    mView.stopLoading(false, false);
                }
            }

            @Override
            public void onError(String message) {
                // mPage is not touched, so repeating the same load asks for the same page.
                if (mView != null) {
                    mView.showError(isRefresh, message);
                }
            }
        });
    }
}
