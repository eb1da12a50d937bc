package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The products of a deposit presale order.
 */
public class DepositPlaceOrderDetailEntity {
    public String currencySymbol = "";
    public List<DepositPlaceOrderDetailSkuEntity> confirmItemList;
}
