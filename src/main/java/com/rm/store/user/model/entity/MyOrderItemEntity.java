package com.rm.store.user.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * An order of the order list (v2/order/query). countDown is the seconds left to pay.
 */
public class MyOrderItemEntity extends RecommendEntity {
    public String orderNo;
    public int type;
    public int orderStatus;
    public long countDown;
    public long createTime;
    public double orderTotalAmount;
    public String currencySymbol;
    public int totalSkuCount;
}
