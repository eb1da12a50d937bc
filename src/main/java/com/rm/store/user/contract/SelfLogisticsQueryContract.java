/*
 * Defines the MVP contract for querying shipment tracking by order number and tracking number. The
 * presenter's getLogistics hands both keys to the data source, whose callback yields a raw
 * StoreResponseEntity. The view then receives a list of SelfLogisticsQueryEntity through
 * refreshData and supplies its own header through initHeadView.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.SelfLogisticsQueryEntity;

import java.util.List;

import app.constants.ResultCallback;

public interface SelfLogisticsQueryContract {

    /**
     * Typed with Void, so the inherited refresh type parameter carries no data and query results
     * are delivered through refreshData instead.
     */
    interface View extends BaseRefreshView<Void> {
        /**
         * initHeadView
         *
         * @return return View.
         */
        android.view.View initHeadView();

        /**
         * 刷新数据
         *
         * @param logisticsEntityList logisticsEntityList
         */
        void refreshData(List<SelfLogisticsQueryEntity> logisticsEntityList);
    }

    interface DataSource extends BaseDataSource {
        /**
         * getLogistics
         *
         * @param orderNo    orderNo
         * @param trackingNo trackingNo
         * @param callback   callback
         */
        void getLogistics(String orderNo, String trackingNo, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<SelfLogisticsQueryContract.View, SelfLogisticsQueryContract.DataSource> {

        public Present(SelfLogisticsQueryContract.View view) {
            super(view);
        }

        /**
         * 物流查询
         *
         * @param orderNo
         * @param trackingNo
         */
        public abstract void getLogistics(String orderNo, String trackingNo);
    }
}
