/*
 * Loads the tracking steps of an order's waybill through the data source and passes them to the
 * contract's view. initModel must set mDataSource before getLogistics runs. The answer's JSON data
 * is parsed into a list that refreshes the view and then picks its empty or success state.
 */
package com.rm.store.user.present;

import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.SelfLogisticsQueryContract;
import com.rm.store.user.model.data.SelfLogisticsQueryDataSource;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * The delivery steps of a waybill, handed to the view as they come (oldest first).
 */
public class SelfLogisticsQueryPresent extends SelfLogisticsQueryContract.Present {

    public SelfLogisticsQueryPresent(SelfLogisticsQueryContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        // The data source created here serves each later getLogistics call.
        mDataSource = new SelfLogisticsQueryDataSource();
    }

    @Override
    public void getLogistics(String orderNo, String trackingNo) {
        mDataSource.getLogistics(orderNo, trackingNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                // A null view means the screen has gone, so the answer is dropped.
                if (mView == null) {
                    return;
                }
                List<SelfLogisticsQueryEntity> list = JsonUtils.fromJsonList(data.getStringData(), SelfLogisticsQueryEntity.class);
                // The view gets the list first, even when it is null or empty, and only then the
                // state chosen by its size.
                mView.refreshData(list);
                if (list == null || list.isEmpty()) {
                    mView.showEmptyView();
                } else {
                    mView.showSuccessView();
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }
}
