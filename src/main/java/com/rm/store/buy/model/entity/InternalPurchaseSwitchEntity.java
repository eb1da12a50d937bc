package com.rm.store.buy.model.entity;

/**
 * Reply of v2/internal/purchases/bind/switch: whether the internal purchase entrance shows.
 */
public class InternalPurchaseSwitchEntity {
    public boolean isShow;
}
