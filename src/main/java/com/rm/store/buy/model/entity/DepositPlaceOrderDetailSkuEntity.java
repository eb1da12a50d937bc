/*
 * Holds one item of a deposit presale order, with a one-line description of its variant.
 */
package com.rm.store.buy.model.entity;

/**
 * A product of a deposit presale order.
 */
public class DepositPlaceOrderDetailSkuEntity {
    public String imageUrl = "";
    public String productName = "";
    public String colorName = "";
    public String spec = "";
    public int count;
    public float price;
    public float packagePrice;

    /**
     * A null or empty spec gives the color alone; otherwise it gives the color, a space and the
     * spec.
     */
    public String getDescriptionStr() {
        return android.text.TextUtils.isEmpty(spec) ? colorName : colorName + " " + spec;
    }
}
