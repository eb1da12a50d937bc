/*
 * Holds one product line of an order with its extra items and derives display flags from it: an
 * empty-safe color name, whether the origin price is above the current price, the price-guarantee
 * refusal and the discount flag.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * A product line of an order. itemType 4 is not clickable, 5 is a benefit pack.
 */
public class MyOrderProductSkuEntity {
    public String productId;
    public String skuId;
    public String imageUrl;
    public int itemType;
    public String skuName;
    public String productName;
    public String productDesc;
    public String skuSpec;
    public String color;
    public int skuCount;
    public String currencySymbol;
    public double nowPrice;
    public double originPrice;
    /**
     * Boxed so an absent status stays null; isGuaranteeNoPass checks for null first, because
     * unboxing a null would throw.
     */
    public Integer priceGuaranteeStatus;
    public String reviewNoPassReason;
    public boolean isDiscountProduct;
    public List<MyOrderProductSkuAdditionEntity> additionItems;

    public String getColorName() {
        return TextUtils.isEmpty(color) ? "" : color;
    }

    public boolean hasOriginPrice() {
        return originPrice > nowPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    /**
     * The price-guarantee request was refused (status 3); reviewNoPassReason says why.
     */
    public boolean isGuaranteeNoPass() {
        return priceGuaranteeStatus != null && priceGuaranteeStatus == 3;
    }

    public boolean hasDiscountProduct() {
        return isDiscountProduct;
    }
}
