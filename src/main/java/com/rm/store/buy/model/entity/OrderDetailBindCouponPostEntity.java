/*
 * Request body that binds the chosen coupons and points to an existing order, identified by its
 * order number.
 */
package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * description ：订单详情绑定优惠券参数
 */
public class OrderDetailBindCouponPostEntity {

    public String orderNo = "";
    public String integral = "";
    public List<OrderCouponPrizeListEntity> couponPrizeDtoList;

}
