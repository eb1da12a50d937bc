package com.lanmenix.store.home.model.entity;

/**
 * Reply of v2/recycle/price/query: the trade-in quote of this phone.
 */
public class MineTradeInsEntity {
    public String modelName;
    public String maxPrice;
    public String redirectUrl;
}
