package com.rm.store.buy.model.entity;

/**
 * A gift that comes with a sku.
 */
public class SkuGiftEntity {
    public String giftSkuId = "";
    public String giftNo = "";
    public String giftName = "";
    public String imageUrl = "";
    public String title = "";
    public String content = "";
}
