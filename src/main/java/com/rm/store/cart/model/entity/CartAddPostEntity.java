package com.rm.store.cart.model.entity;

import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;

import java.util.List;

/**
 * What is added to the cart: the skus, and the delivery pin code when one was checked.
 */
public class CartAddPostEntity {
    public String pincode;
    public List<DetailsOrderPostSkuEntity> addItems;
}
