package com.rm.store.buy.model.entity;

/**
 * A delivery service of the place-order screen.
 */
public class PlaceOrderDeliveryServiceEntity {
    public String wmsName = "";
}
