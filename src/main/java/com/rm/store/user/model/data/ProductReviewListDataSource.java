package com.rm.store.user.model.data;

import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.ProductReviewListContract;

import app.constants.ResultCallback;

/**
 * The products of an order to review: the same request as the review editor's.
 */
public class ProductReviewListDataSource implements ProductReviewListContract.DataSource {

    @Override
    public void getSkuInfos(int source, String orderNo, ResultCallback<StoreResponseEntity> callback) {
        new EditProductReviewDatasource().getSkuInfo(source, orderNo, callback);
    }
}
