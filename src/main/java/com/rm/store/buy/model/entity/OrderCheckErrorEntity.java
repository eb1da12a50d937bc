package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The error reply of an order check or cart add: the skus that lack (itemType 1 accessory, 2 gift, 3 package, 4 protection).
 */
public class OrderCheckErrorEntity {
    public List<Sku> skuLacks;
    public int errorCode;
    public int showDialogFlag;
    public boolean continueFlag;

    public static class Sku {
        public String skuId = "";
        public int itemType;
        public String serviceNo = "";
        public String skuName = "";
    }
}
