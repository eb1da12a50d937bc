/*
 * Declares the data calls for cancelling an order: two cancel variants, each taking an order id, a
 * free-text reason and a reason type, and one call that loads the reasons; all of them answer
 * through a ResultCallback.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.rm.store.app.entity.StoreResponseEntity;

import app.constants.ResultCallback;

public interface CancellationContract {

    interface DataSource extends BaseDataSource {
        void cancelOrder(String orderId, String cancelReason, int cancelReasonType, ResultCallback<StoreResponseEntity> callback);

        void cancelOrderForBlind(String orderId, String cancelReason, int cancelReasonType, ResultCallback<StoreResponseEntity> callback);

        void getReasonData(ResultCallback<StoreResponseEntity> callback);
    }
}
