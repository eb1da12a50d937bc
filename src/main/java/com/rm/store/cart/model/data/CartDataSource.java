package com.rm.store.cart.model.data;

import com.rm.store.app.entity.StoreResponseEntity;

import app.constants.ResultCallback;

/**
 * The cart requests under the name the benefit package uses.
 */
public class CartDataSource extends CartModel {

    public void getCartCount(ResultCallback<StoreResponseEntity> callback) {
        requestCartCount(callback);
    }
}
