/*
 * Holds the presale pricing shown while placing an order: the deposit and balance amounts, the
 * balance payment window and the agreement link. The delivery price combines the deposit and
 * balance totals through PriceCalculator. The window dates are formatted on first access and
 * cached in private strings.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;

/**
 * description ： 预售价格展示
 */
public class PlaceOrderPresaleEntity {

    public double depositAmount;
    public double depositOfferAmount;
    public double depositWorthAmount;

    /**
     * 预售价格
     */
    public double presalePrice;
    public double totalBalanceAmount;
    public double totalDepositAmount;
    public double totalDepositWorthAmount;
    public int skuCount;
    /**
     * 活动编码
     */
    public String actCode = "";

    /**
     * skuID
     */
    public String skuId = "";

    /**
     * 尾款开始结束日期
     */
    public long balanceStartTime;
    public long balanceEndTime;

    /**
     * These caches are filled on the first getStartTime or getEndTime call. Changes to the balance
     * times after that are not reflected unless the formatted value came back empty.
     */
    private String startTimeFormat = "";
    private String endTimeFormat = "";

    /**
     * 协议
     */
    public boolean isCheckPact;
    public String pactUrl = "";

    /**
     * @return 由定金总额和尾款总额计算出的价格
     */
    public double getDeliveryPrice() {
        return PriceCalculator.calculate(totalDepositAmount, totalBalanceAmount);
    }

    public String getStartTime() {
        if (TextUtils.isEmpty(startTimeFormat)) {
            startTimeFormat = PriceFormatter.formatDate(balanceStartTime);
        }
        return startTimeFormat;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTimeFormat)) {
            endTimeFormat = PriceFormatter.formatDate(balanceEndTime);
        }
        return endTimeFormat;
    }
}
