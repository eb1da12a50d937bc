/*
 * Models one order on the order-detail screen and turns raw server codes into display state.
 * Status codes in orderStatus, blindOrderStatus and the nested presale stages map to localized
 * titles. Region checks from RegionHelper decide which buttons, hints and invoice data apply.
 * getCountDownTimer holds the only mutable timing state: each call subtracts elapsed time from a
 * millisecond budget seeded from countDown. Once that budget drops below zero, the call marks the
 * order or blind order and any pending presale stage as cancelled, so later status getters reflect
 * the expiry. The amount getters prefer the middle-platform show* figures whenever those are
 * positive.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import java.util.List;

/**
 * 我的订单详情的实体类
 */
public class OrderDetailEntity {

    public byte exchangeType;
    /**
     * 距离下单时间的计时
     * 以秒为单位
     */
    public int countDown;


    /**
     * 订单支付渠道
     * 1 当前二期订单
     * <p>
     * 2 一期订单  二期尾款
     */
    public int orderPayType;
    public int orderStatus;
    public int orderType;
    public int afterSaleStatus;
    public int purchaseType;
    public int reviewableNum;
    public int totalSkuCount;
    public int type;

    public long createTime;
    public long cancelledTime;
    public long deliveredTime;
    public long expectShipEndTime;
    public long expectShipStartTime;
    public long finishedTime;
    public long ofdTime;
    public long orderPackagingTime;
    public long paidTime;
    public long pushedTime;
    public long refundedTime;
    public long returnedTime;
    public double payOffer;
    public double tcsAmount;
    public double integralAmount;
    public double depositAmount;
    public double presaleBalanceAmount;
    public double presaleDepositAmount;
    public double skuOriginAmount;

    public String currencySymbol = "";
    public String eventCode;
    public String id;
    public String orderNo = "";
    public String invoiceCategory = "";
    /**
     * 支付方式 wechat alipay
     */
    public String payChannel = "";
    /**
     * 支付方式
     */
    public String payMode = "";
    public String payUrl = "";
    public String payResultUrl = "";
    public String phone = "";
    public String phoneAreacode = "";
    public String tcsPolicy = "";
    public String blindRemark = "";
    public String refundStateflowType = "";
    /**
     * 发票详情地址
     */
    public String invoiceUrl = "";
    /**
     * 物流详情地址
     */
    public String deliveryUrl = "";
    public String waybillNo;
    /**
     * 补贴订单区分
     */
    public boolean isGovSubsidyOrder;
    public boolean isPriceGuarantee;
    /**
     * 国补订单提示
     */
    public String govSubsidyDesc = "";
    /**
     * cn收件人地址
     */
    public AddressEntity orderAddressEntity;
    /**
     * 开票信息
     */
    public String invoiceTitle = "";
    public String invoiceTaxNo = "";
    public String invoiceCardNumber = "";
    public String displayInvoice = "";
    /**
     * 11：待支付、21/31：已支付、99：已取消
     */
    public int blindOrderStatus;
    /**
     * 已使用优惠券
     */
    public boolean hasUsedCoupon;
    /**
     * 订单是否使用了积分
     */
    public boolean hasUsedIntegral;
    /**
     * cn以旧换新旧机信息
     */
    public ExchangeOldDeviceRsp exchangeOldDeviceRsp;

    /**
     * cn以旧换新订单信息
     */
    public OrderDHExchangeDetailEntity exchangeCnOrderDetail;


    /**
     * 是否可换货
     */
    public boolean canExchange;


    /**
     * 支付金额
     */
    public double paymentAmount;


    /**
     * 是否可取消
     */
    public boolean canCancel;

    /**
     * cn当前地址是否可以修改
     */
    public boolean isCanModifyAddress = false;

    public boolean isCanModifyGst;


    /**
     * 协议地址
     */
    public String pactUrl = "";

    /**
     * 使用的积分
     */
    public int integral;

    public double prebook;

    /**
     * 订单金额
     */
    public double orderTotalAmount;

    /**
     * 商品金额
     */
    public double skuTotalAmount;
    /**
     * 订单优惠金额
     */
    public double orderDiscountAmount;

    /**
     * 商品优惠金额
     */
    public double skuDiscountAmount;

    /**
     * 税率
     */
    public double totalTaxRate;

    /**
     * 是否可退货
     */
    public boolean canReturn;

    /**
     * 预计送达天数范围
     */
    public int etaMaxDays;
    public int etaMinDays;

    /**
     * 订单产品列表
     */
    public List<MyOrderProductSkuEntity> items;
    /**
     * 配送信息
     */
    public DeliveryEntity delivery;
    /**
     * 支付信息
     */
    public OrderDetailPaymentRspEntity orderPaymentRsp;
    /**
     * 预售信息
     */
    public OrderDepositPresaleRspEntity orderDepositPresaleRsp;

    /**
     * 订单状态流转
     */
    public List<OrderNavigationEntity> navigations;

    /**
     * 定金状态支付完 尾款是否在有效期内
     */
    public boolean presaleOrderAllowPay;
    public boolean showBalancePay;

    /**
     * 中台SPU 回来的数据
     */
    public double showSkuTotalAmount;
    public double showSkuOrderDiscountAmount;
    public double showSkuTotalDiscountAmount;

    /**
     * 剩余倒计时毫秒数
     */
    private long totalCountDownTime;

    /**
     * 上次倒计时时间
     */
    private long lastCountDownTime;

    /**
     * 一天有多少毫秒
     */
    private long dayMillisecond = 1000 * 60 * 60 * 24;

    public double subsidyReskinOffer;
    public double exchangeAmount;
    public double shippingOriginFee;
    public double shippingNowFee;


    /**
     * imei换新信息
     */
    public OrderProtectionEntity protectionInfo;
    /**
     * 配送地址是否修改中
     */
    public int orderAddressModifyStatus;
    /**
     * 是否显示协议
     */
    public boolean isCheckPact;

    /**
     * Title for a blind-box order's status. It returns an empty string when type is 1 or when
     * blindOrderStatus is none of 11, 21, 31 or 99, and both 21 and 31 read as paid.
     */
    public String getBlindState() {
        String state = "";
        if (type == 1) return state;
        switch (blindOrderStatus) {
            case 11:
                state = AppContextHolder.getContext().getString(R.string.store_to_be_paid_title);
                break;
            case 21:
            case 31:
                state = AppContextHolder.getContext().getString(R.string.store_paid_title);
                break;
            case 99:
                state = AppContextHolder.getContext().getString(R.string.store_cancelled_title);
                break;
        }
        return state;
    }

    /**
     * Maps orderStatus to a localized title. Codes 21 and 40 show the packaging title in India
     * once orderPackagingTime is set, 61 and 99 both read as cancelled, and any other code yields
     * an empty string.
     */
    public String getState() {
        String state = "";
        switch (orderStatus) {
            case 21:
                state = RegionHelper.get().isIndia() && orderPackagingTime != 0 ? AppContextHolder.getContext().getString(R.string.store_order_packaging) : AppContextHolder.getContext().getString(R.string.store_paid_title);
                break;
            case 31:
                state = AppContextHolder.getContext().getString(R.string.store_paid_title);
                break;
            case 41:
                state = AppContextHolder.getContext().getString(R.string.store_shipping_title);
                break;
            case 51:
                state = AppContextHolder.getContext().getString(R.string.store_delivered_title);
                break;
            case 61:
            case 99:
                state = AppContextHolder.getContext().getString(R.string.store_cancelled_title);
                break;
            case 11:
                // An unpaid order (11) whose presale deposit is paid (21) but whose balance window
                // is not open shows "deposit paid" instead of "to be paid".
                if (orderDepositPresaleRsp != null && !presaleOrderAllowPay && orderDepositPresaleRsp.depositStatus == 21) {
                    state = AppContextHolder.getContext().getString(R.string.store_deposit_paid_title);
                } else {
                    state = AppContextHolder.getContext().getString(R.string.store_to_be_paid_title);
                }
                break;
            case 40:
                state = RegionHelper.get().isIndia() && orderPackagingTime != 0 ? AppContextHolder.getContext().getString(R.string.store_order_packaging) : AppContextHolder.getContext().getString(R.string.store_to_be_delivered_title);
                break;
        }
        return state;
    }

    /**
     * 获取倒计时文本，倒计时结束时更新订单状态
     */
    public String getCountDownTimer(Context context) {
        // The clock and the budget are anchored on the first call, so time runs from the first
        // render. A remaining time of exactly zero is treated as unset and is seeded again from
        // countDown.
        if (lastCountDownTime == 0) {
            this.lastCountDownTime = System.currentTimeMillis();
        }
        if (totalCountDownTime == 0) {
            this.totalCountDownTime = ((long) this.countDown) * 1000L;
        }
        // Subtracts the wall time elapsed since the previous call, so the result does not depend
        // on refresh frequency; for example, a 60000 ms budget with calls 1000 ms apart leaves
        // 59000.
        long differ = System.currentTimeMillis() - lastCountDownTime;
        long tempTotalCountDownTime = totalCountDownTime - differ;
        lastCountDownTime = System.currentTimeMillis();
        totalCountDownTime = tempTotalCountDownTime;

        // On expiry, type 1 sets orderStatus to 99 and type 2 sets blindOrderStatus to 99. A
        // presale order also switches orderPayType to 1 and cancels whichever stage is still
        // pending, checking the deposit first. Every later call keeps returning the zero text.
        if (totalCountDownTime < 0) {
            if (type == 1) {
                orderStatus = 99;
            } else if (type == 2) {
                blindOrderStatus = 99;
            }
            OrderDepositPresaleRspEntity orderDepositPresaleRsp;
            if ((orderDepositPresaleRsp = this.orderDepositPresaleRsp) != null) {
                orderPayType = 1;
                if (orderDepositPresaleRsp.depositStatus == 11) {
                    orderDepositPresaleRsp.depositStatus = 99;
                } else if (orderDepositPresaleRsp.balanceStatus == 11) {
                    orderDepositPresaleRsp.balanceStatus = 99;
                }
            }
            return "00:00:00";
        } else {
            return PriceFormatter.formatCountDown(context, totalCountDownTime);
        }

    }

    /**
     * 是否显示logistics 按钮
     *
     * @return true 显示
     */
    public boolean isShowLogisticsBtn() {
        // In China the button shows while shipping or delivered, except for purchaseType 14. In
        // Indonesia it shows only while shipping (41), and in other regions it shows whenever a
        // delivery URL exists.
        if (RegionHelper.get().isChina()) {
            // 运输中和已送达时显示物流入口，purchaseType 为 14 的订单不显示
            return (orderStatus == 41 || orderStatus == 51) && purchaseType != 14;
        } else {
            if (RegionHelper.get().isIndonesian()) {
                return orderStatus == 41;
            }
            return !TextUtils.isEmpty(deliveryUrl);
        }
    }

    /**
     * 是否显示imei
     */
    public boolean isShowImeiCn() {
        // Both IMEI checks apply only in China, to purchaseType 14 orders that carry protection
        // info with non-empty text in the checked field.
        if (!RegionHelper.get().isChina()) {
            return false;
        }
        return purchaseType == 14 && protectionInfo != null && !TextUtils.isEmpty(protectionInfo.imei);
    }

    /**
     * 是否显示imeiRemark 按钮
     */
    public boolean isShowImeiRemarkCn() {
        if (!RegionHelper.get().isChina()) {
            return false;
        }
        return purchaseType == 14 && protectionInfo != null && !TextUtils.isEmpty(protectionInfo.remark);
    }

    /**
     * 判断是否成功的订单状态
     */
    public boolean isSuccess() {
        // Codes 21, 31, 40, 41 and 51 count as success; 11, 61, 99 and unknown codes do not.
        return orderStatus == 21 || orderStatus == 31
                || orderStatus == 41 || orderStatus == 51 || orderStatus == 40;
    }

    /**
     * Payment Amount Hint 是否显示
     */
    public boolean isShowPayAmountHintView() {
        // All four conditions must hold, so a payOffer or paymentAmount of zero hides the hint.
        return RegionHelper.get().isChina()
                && isGovSubsidyOrder
                && payOffer > 0
                && paymentAmount > 0;
    }

    /**
     * 判断是否有折扣产品
     */
    public boolean hasDiscountProduct() {
        // Returns true at the first non-null item that reports a discount; null items are skipped,
        // and a null or empty list gives false.
        if (items != null && !items.isEmpty()) {
            for (MyOrderProductSkuEntity item : items) {
                if (item != null && item.hasDiscountProduct()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否显示协议
     */
    public boolean isShowProtocol() {
        // Requires a type 1 order awaiting payment (11) whose deposit is paid, whose balance is
        // pending, whose balance window is open, and whose agreement flag is set.
        if (type == 1
                && orderStatus == 11
                && presaleOrderAllowPay
                && orderDepositPresaleRsp != null
                && orderDepositPresaleRsp.depositStatus == 21
                && orderDepositPresaleRsp.balanceStatus == 11
                && isCheckPact) {
            return true;
        }
        return false;
    }

    /**
     * 是否显示评论按钮
     */
    public boolean showCommentButton() {
        // Only the first item's itemType is checked. With no items the type stays 0, so the result
        // depends only on reviewableNum being above zero, while item type 4 always hides the
        // button.
        int itemType = 0;
        boolean canComment;
        if (items != null && items.size() > 0) {
            MyOrderProductSkuEntity entity = items.get(0);
            itemType = entity.itemType;
        }
        canComment = reviewableNum > 0;
        return canComment && itemType != 4;

    }

    public AddressEntity getOrderAddressEntity() {
        // Caches the delivery address on the first call. Without a delivery object it returns
        // null, even if orderAddressEntity was already set.
        if (delivery == null) {
            return null;
        }
        if (orderAddressEntity == null) {
            orderAddressEntity = delivery.getAddressEntity();
        }
        return orderAddressEntity;
    }

    public PlaceOrderInGstEntity getInGstEntity() {
        // India only. It prefills GST data when the deposit is paid and the balance can be paid,
        // and returns null if no tax number is stored. Each call builds a new object marked as
        // checked.
        if (!RegionHelper.get().isIndia()) {
            return null;
        }
        if (orderDepositPresaleRsp != null && orderDepositPresaleRsp.depositStatus == 21 && presaleOrderAllowPay) {
            if (TextUtils.isEmpty(invoiceTaxNo)) {
                return null;
            }
            PlaceOrderInGstEntity inGstEntity = new PlaceOrderInGstEntity();
            inGstEntity.gstNo = invoiceTaxNo;
            inGstEntity.businessName = invoiceTitle;
            inGstEntity.panCardNumber = invoiceCardNumber;
            inGstEntity.isCheck = true;
            return inGstEntity;
        }
        return null;
    }

    public double getOrderDiscountAmount() {
        // A positive middle-platform amount wins; otherwise the order's own figure is used, so 0
        // and 120.5 give 120.5.
        if (showSkuOrderDiscountAmount > 0) {
            return showSkuOrderDiscountAmount;
        }
        return orderDiscountAmount;
    }

    public double getItemSubTotalPrice() {
        if (showSkuTotalAmount > 0) {
            return showSkuTotalAmount;
        }
        return skuTotalAmount;
    }

    /**
     * 配送地址是否修改中
     * true 表示修改中
     */
    public boolean isModifyingAddress() {
        // While the address can still be modified, it is never reported as in progress; otherwise
        // status 1 means a change is pending.
        if (isCanModifyAddress) {
            return false;
        }
        return orderAddressModifyStatus == 1;
    }

    /**
     * 以旧换新旧机信息
     */
    public boolean showConfirmReceipt() {
        // India only: returns true while the order is shipping (41).
        return RegionHelper.get().isIndia() && orderStatus == 41;
    }

    public boolean showReturnOrExchange() {
        // China only: returns true when return or exchange is allowed, or when the after-sale
        // status is already 1 or 2.
        return RegionHelper.get().isChina() && (canReturn || canExchange || afterSaleStatus == 1 || afterSaleStatus == 2);
    }

    /**
     * Old-device summary used for trade-in display; the quote is kept as text rather than as a
     * number.
     */
    public static class ExchangeOldDeviceRsp {
        public String deviceName = "";
        public String imageUrl = "";
        public String quote = "";
    }
}
