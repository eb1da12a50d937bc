package com.rm.store.buy.model.data;

import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.detail.model.data.ProductDetailModelImpl;

import app.constants.ResultCallback;

/**
 * The product detail requests under the name the benefit package uses: buying is the order check.
 */
public class ProductDetailsDataSource extends ProductDetailModelImpl {

    public void buy(DetailsOrderPostEntity postEntity, ResultCallback<StoreResponseEntity> callback) {
        requestCheckOrder(postEntity, callback);
    }
}
