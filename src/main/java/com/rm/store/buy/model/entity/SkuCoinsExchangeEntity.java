package com.rm.store.buy.model.entity;

/**
 * The coin redemption of a sku (coin store). stockStatus: 0 out of stock, 1 low, 2 in stock.
 */
public class SkuCoinsExchangeEntity {
    public String activityId = "";
    public int redeemPoints;
    public float activityPrice;
    public long exchangeTime;
    public int stockStatus;
    public boolean isReserve;
    public boolean applyLevel = true;

    public boolean hadReserve() {
        return isReserve;
    }

    public boolean isEmptyStock() {
        return stockStatus == 0;
    }

    public boolean isApplyLevel() {
        return applyLevel;
    }
}
