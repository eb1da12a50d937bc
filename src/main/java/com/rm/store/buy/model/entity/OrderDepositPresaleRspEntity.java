/*
 * Carries the deposit and balance stages of a presale order as plain fields. Both stages use the
 * status codes 11 for pending, 21 for paid and 99 for cancelled. OrderDetailEntity reads these
 * codes and rewrites a pending one to 99 when its countdown runs out.
 */
package com.rm.store.buy.model.entity;

/**
 * description ： 预售定金订单
 */
public class OrderDepositPresaleRspEntity {

    public String actCode = "";
    public long balanceEndTime;
    public long balancePaidTime;
    public long balanceStartTime;
    /**
     * 尾款支付状态 11待支付/21已支付/99已取消
     */
    public int balanceStatus;
    /**
     * 预购定金实际支付金额
     */
    public double depositAmount;
    /**
     * 优惠金额
     */
    public double depositOfferAmount;
    public long depositPaidTime;
    /**
     * 定金支付状态 11待支付/21已支付/99已取消
     */
    public int depositStatus;
    /**
     * 预购定金优惠金额
     */
    public double depositWorthAmount;
    public double presalePrice;
    public double totalBalanceAmount;
    /**
     * 预购定金订单金额
     */
    public double totalDepositAmount;
    /**
     * 预购定金抵扣金额
     */
    public double totalDepositWorthAmount;

}
