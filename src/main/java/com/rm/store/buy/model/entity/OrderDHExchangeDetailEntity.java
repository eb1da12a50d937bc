/*
 * Holds the trade-in order details returned for the DH exchange flow, including the old-device
 * deduction, the price difference, the new-device amount due, and the links and order numbers used
 * to return to the DH platform.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

public class OrderDHExchangeDetailEntity {
    /**
     * DH交易流旧机抵扣金额
     */
    public float initPrice;
    /**
     * DH交易流差价
     */
    public float initRise;
    /**
     * 是否是预约交易
     */
    public boolean isReservation;
    /**
     * 老机名称
     */
    public String oldDeviceName = "";
    /**
     * 第三方订单号
     */
    public String thirdOrderId = "";
    /**
     * 新机待支付价格
     */
    public float totalAmount;

    /**
     * 分期付款，true：一期支付，false：两期支付。
     */
    public boolean paymentTerm;
    /**
     * DH交易订单编号
     */
    public String orderNo = "";
    /**
     * 返回DH平台地址
     */
    public String exchangeUrl = "";

    /**
     * 判断是否为成功的以旧换新订单
     */
    public boolean isSuccessExchangeOrder() {
        // Success depends only on whether a third-party order id is present, so both null and an
        // empty id give false.
        return !TextUtils.isEmpty(thirdOrderId);
    }

}
