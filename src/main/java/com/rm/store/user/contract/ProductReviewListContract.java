/*
 * Defines the MVP contract for the review-list screen. The presenter's getSkuInfos takes a source
 * and an order number, while the data source's getSkuInfos takes a source and a product id and
 * answers through a ResultCallback of raw StoreResponseEntity.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshLoadView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;

import app.constants.ResultCallback;

public interface ProductReviewListContract {
    /**
     * Adds no methods of its own; the screen relies on the refresh-and-load behaviour it inherits
     * for ReviewsEntity.
     */
    interface View extends BaseRefreshLoadView<ReviewsEntity> {
    }

    interface DataSource extends BaseDataSource {
        /**
         * 获取产品列表
         *
         * @param productId 产品id
         * @param callback  callback
         */
        void getSkuInfos(int source, String productId, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Presenter extends BasePresenter<ProductReviewListContract.View, ProductReviewListContract.DataSource> {

        public Presenter(ProductReviewListContract.View view) {
            super(view);
        }


        /**
         * 获取商品列表
         *
         * @param source  source
         * @param orderNo 订单id
         */
        public abstract void getSkuInfos(int source, String orderNo);

    }
}
