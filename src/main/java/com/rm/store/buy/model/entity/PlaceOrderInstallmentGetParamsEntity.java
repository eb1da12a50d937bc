package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The request of the instalment plans.
 */
public class PlaceOrderInstallmentGetParamsEntity {
    public String payAmount = "";
    public List<String> skuIdList;
}
