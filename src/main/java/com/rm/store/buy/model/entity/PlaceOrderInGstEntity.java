/*
 * Stores GST invoice details remembered from an earlier purchase. It is filled by
 * OrderDetailEntity.getInGstEntity or copied field by field from another instance through
 * copyFromOther.
 */
package com.rm.store.buy.model.entity;

/**
 * description ： 获取上次购买的gst信息
 */
public class PlaceOrderInGstEntity {

    public String gstNo = "";
    public String businessName = "";
    public String panCardNumber = "";

    /**
     * 上次选中的地址
     */
    public String addressId = "";

    /**
     * 是否选中公司
     */
    public boolean isCheck;

    /**
     * A null source leaves every field unchanged, and all five fields are overwritten together.
     */
    public void copyFromOther(PlaceOrderInGstEntity inGstEntity) {
        if (inGstEntity == null) {
            return;
        }
        this.gstNo = inGstEntity.gstNo;
        this.businessName = inGstEntity.businessName;
        this.panCardNumber = inGstEntity.panCardNumber;
        this.addressId = inGstEntity.addressId;
        this.isCheck = inGstEntity.isCheck;
    }
}
