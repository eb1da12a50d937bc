/*
 * Holds the payment details of an order and builds the text that describes how it was paid.
 * getPayChannel returns an empty string when no channel is set. When the method is hb it returns
 * an installment summary, and otherwise a localized name for alipay, wechat or unionpay.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

/**
 * description ： 订单支付信息
 */
public class OrderDetailPaymentRspEntity {

    /**
     * 分期付款 每期金额
     */
    public double hbPerAmount;
    /**
     * 分期付款 分期期数
     */
    public int hbPeriod;
    /**
     * 分期付款 分期付款总金额
     */
    public double hbTotalAmount;
    /**
     * 分期付款 累积利息
     */
    public double hbTotalInterestAmount;

    /**
     * 是否免息
     */
    public boolean isHbFree;
    public String payChannel = "";
    public String payMethod = "";

    public String getPayChannel() {
        String payChannelStr = "";
        if (TextUtils.isEmpty(this.payChannel)) {
            return payChannelStr;
        }

        // For hb, the interest-free format takes the currency symbol, the per-period amount, the
        // period count and the total. The interest-bearing format inserts the accumulated interest
        // before the total, for example 3 periods of 100 with 5 interest and a total of 305. The
        // symbols come from CurrencyManager, not from the order.
        if (!TextUtils.isEmpty(payMethod) && "hb".equals(payMethod)) {
            if (isHbFree) {
                payChannelStr =
                        String.format(AppContextHolder.getContext().getResources().getString(R.string.store_installment_check_info1),
                                CurrencyManager.getInstance().getSymbol(),
                                PriceFormatter.formatPrice(hbPerAmount),
                                hbPeriod, CurrencyManager.getInstance().getSymbol(),
                                PriceFormatter.formatPrice(hbTotalAmount));
            } else {
                payChannelStr =
                        String.format(AppContextHolder.getContext().getResources().getString(R.string.store_installment_check_info3),
                                CurrencyManager.getInstance().getSymbol(),
                                PriceFormatter.formatPrice(hbPerAmount),
                                hbPeriod,
                                CurrencyManager.getInstance().getSymbol(),
                                PriceFormatter.formatPrice(hbTotalInterestAmount),
                                CurrencyManager.getInstance().getSymbol(),
                                PriceFormatter.formatPrice(hbTotalAmount));
            }
        } else {
            // Any channel other than these three leaves the result empty.
            if ("alipay".equals(payChannel)) {
                payChannelStr = AppContextHolder.getContext().getString(R.string.store_zfb);
            } else if ("wechat".equals(payChannel)) {
                payChannelStr = AppContextHolder.getContext().getString(R.string.store_wx_pay);
            } else if ("unionpay".equals(payChannel)) {
                payChannelStr = AppContextHolder.getContext().getString(R.string.store_union_pay);
            }
        }
        return payChannelStr;
    }
}
