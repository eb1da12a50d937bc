package com.rm.store.cart.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.cart.model.entity.CartAddPostEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The cart requests: the number of items in the cart (data is the number) and adding skus (data
 * holds the new cartTotalCount; an error reply may carry the skus that lack).
 */
public class CartModel {

    public void requestCartCount(ResultCallback<StoreResponseEntity> callback) {
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.CART_COUNT_URL))
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    public void requestAddToCart(CartAddPostEntity postEntity, ResultCallback<StoreResponseEntity> callback) {
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.CART_ADD_URL), JsonUtils.toJson(postEntity))
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }
}
