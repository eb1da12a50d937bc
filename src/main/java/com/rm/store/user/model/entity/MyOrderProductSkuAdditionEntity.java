/*
 * Holds one extra item under a product line. getColorName turns a null or empty color into an
 * empty string, and hasOriginPrice is true only when the origin price is above the current price.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

/**
 * A gift (itemType 2) or add-on (3) under an order's product line.
 */
public class MyOrderProductSkuAdditionEntity {
    public String productId;
    public String skuId;
    public String imageUrl;
    public String color;
    public int itemType;
    public String skuName;
    public String productName;
    public String currencySymbol;
    public double nowPrice;
    public double originPrice;
    public int skuCount;

    public String getColorName() {
        return TextUtils.isEmpty(color) ? "" : color;
    }

    public boolean hasOriginPrice() {
        return originPrice > nowPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }
}
