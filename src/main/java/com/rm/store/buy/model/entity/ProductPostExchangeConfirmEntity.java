package com.rm.store.buy.model.entity;

/**
 * The old device the exchange evaluation is asked for.
 */
public class ProductPostExchangeConfirmEntity {
    public String pincode = "";
    public String encryptImei = "";
    public String deviceId = "";
    public String variantName = "";
}
