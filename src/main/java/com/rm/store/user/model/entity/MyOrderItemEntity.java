/*
 * Holds one order as the server sends it and derives what its row shows: the payment countdown
 * text, which buttons appear, and whether an address change is under way. The countdown keeps its
 * own remaining milliseconds between calls. When it reaches zero it overwrites orderStatus or
 * blindOrderStatus, so a redraw after expiry sees the new status. Most button rules depend on the
 * region reported by RegionHelper.
 */
package com.rm.store.user.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.DeliveryEntity;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.List;

/**
 * An order of the order list (v2/order/query), the same shape as the order detail. countDown is
 * the seconds left to pay, counted down from the moment the row is first drawn.
 */
public class MyOrderItemEntity extends RecommendEntity {
    public String orderNo;
    public String invoiceUrl;
    public String deliveryUrl;
    public String waybillNo;
    public String payMode;
    public String payUrl;
    public String payResultUrl;
    public String phoneAreacode;
    public String phone;
    public String currencySymbol;
    public String blindRemark;
    public int type;
    public int reviewableNum;
    public int afterSaleStatus;
    public int orderStatus;
    public int purchaseType;
    public int blindOrderStatus;
    public int orderAddressModifyStatus;
    public int totalSkuCount;
    public int etaMaxDays;
    public int etaMinDays;
    public long countDown;
    public long pushedTime;
    public long createTime;
    public long ofdTime;
    public long deliveredTime;
    public long orderPackagingTime;
    public double orderTotalAmount;
    public double payOffer;
    public double paymentAmount;
    public boolean canCancel;
    public boolean canReturn;
    public boolean canExchange;
    public boolean isPriceGuarantee;
    public boolean presaleOrderAllowPay;
    public boolean showBalancePay;
    public boolean isCanModifyGst;
    public boolean isCanModifyAddress;
    public boolean isExchangeOrder;
    public boolean isGovSubsidyOrder;
    public List<MyOrderProductSkuEntity> items;
    public OrderDepositPresaleRspEntity orderDepositPresaleRsp;
    public DeliveryEntity delivery;
    /**
     * -1 marks a countdown that has not started; the first getCountDownTimer call seeds it from
     * countDown.
     */
    private long totalCountDownTime = -1;
    private long lastCountDownTime;

    public boolean isModifyingAddress() {
        // An address change counts as under way only while editing is closed and the modify status
        // is 1; if isCanModifyAddress is true, this always returns false.
        return !isCanModifyAddress && orderAddressModifyStatus == 1;
    }

    public AddressEntity getOrderAddressEntity() {
        return delivery == null ? null : delivery.getAddressEntity();
    }

    /**
     * The time left to pay as "HH:mm:ss"; at 0 an unpaid order turns cancelled.
     */
    public String getCountDownTimer(Context context) {
        long now = System.currentTimeMillis();
        if (totalCountDownTime < 0) {
            totalCountDownTime = countDown * 1000L;
            lastCountDownTime = now;
        }
        // Subtracts the real time since the last call, so uneven redraws still count down
        // correctly. For example, countDown 90 seeds 90000 ms, and a call 1500 ms later leaves
        // 88500.
        totalCountDownTime -= now - lastCountDownTime;
        lastCountDownTime = now;
        // Clamped to 0, so each later call goes negative again, clamps again, re-sets the status
        // to 99 and returns 00:00:00.
        if (totalCountDownTime <= 0) {
            totalCountDownTime = 0;
            // Orders of type 2 keep their status in blindOrderStatus; all other orders keep it in
            // orderStatus.
            if (type == 2) {
                blindOrderStatus = 99;
            } else {
                orderStatus = 99;
            }
            return "00:00:00";
        }
        return PriceFormatter.formatCountDown(context, totalCountDownTime);
    }

    public boolean isShowLogisticsBtn() {
        // The region picks the rule: in China, status 41 or 51 unless purchaseType is 14; in
        // Indonesia, status 41 only; elsewhere, whenever deliveryUrl is non-empty.
        if (RegionHelper.get().isChina()) {
            return (orderStatus == 41 || orderStatus == 51) && purchaseType != 14;
        }
        if (RegionHelper.get().isIndonesian()) {
            return orderStatus == 41;
        }
        return !TextUtils.isEmpty(deliveryUrl);
    }

    public boolean showCommentButton() {
        // Only the first product line's itemType counts. A null or empty list gives 0, so the
        // button then depends on reviewableNum alone.
        int itemType = items == null || items.isEmpty() ? 0 : items.get(0).itemType;
        return reviewableNum > 0 && itemType != 4;
    }

    public boolean showConfirmReceipt() {
        return RegionHelper.get().isIndia() && orderStatus == 41;
    }

    public boolean showReturnOrExchange() {
        // An after-sale status of 1 or 2 keeps the button even when canReturn and canExchange are
        // both false.
        return RegionHelper.get().isChina() && (canReturn || canExchange || afterSaleStatus == 1 || afterSaleStatus == 2);
    }

    public boolean isShowPayAmountHintView() {
        return RegionHelper.get().isChina() && isGovSubsidyOrder && payOffer > 0 && paymentAmount > 0;
    }

    public boolean hasDiscountProduct() {
        if (items != null) {
            for (MyOrderProductSkuEntity item : items) {
                if (item != null && item.hasDiscountProduct()) {
                    return true;
                }
            }
        }
        return false;
    }
}
