/*
 * Shows one store order and handles what the user can do with it: pay, cancel, return or exchange,
 * change the address, track delivery, open the invoice, write a review, and pick a coupon or coins
 * for a presale balance payment. The activity reads the order id and type from its intent and asks
 * OrderDetailPresent for data. Results come back through the OrderDetailContract.View callbacks,
 * and most of them end in refreshView painting the OrderDetailEntity held in mEntity. For presale
 * balances, the steps go in order: default coupon, then coins deduction, then an offer check. The
 * check's result overwrites the price rows and sets isChooseCoupon so later repaints keep them.
 * Reloads are signalled with EventBus strings and with the isNeed result extra returned on back
 * press.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ClipboardUtil;
import com.lanmenix.base.util.PreferenceHelper;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.CustomPopupWindow;
import com.lanmenix.base.widget.CustomPopupWindow.PopupGravity;
import com.lanmenix.base.widget.ConfirmDialog;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.XRefreshView;
import com.lanmenix.rspath.core.RsPathTracker;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionQuestionnaireEntity;
import com.rm.store.buy.view.BenefitPackageActivity;
import com.rm.store.buy.view.CouponsListDialogActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.widget.OrderDepositPresaleView;
import com.rm.store.buy.view.widget.OrderDetailCoinsView;
import com.rm.store.buy.view.widget.OrderNavigationView;
import com.rm.store.buy.view.widget.TcsInstructionDialog;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.ServerTimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.message.PushMessageManager;
import com.rm.store.pay.view.PaymentMethodInDialog;
import com.rm.store.user.contract.OrderDetailContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;
import com.rm.store.user.present.OrderDetailPresent;
import com.rm.store.user.view.widget.MyOrderProductView;
import com.rm.store.user.view.widget.OrderDetailDHExchangeView;
import com.rm.store.user.view.widget.ReturnOrExchangeDialog;
import com.rm.store.web.H5Activity;
import com.rm.store.web.H5DialogActivity;

import java.util.HashMap;

import annotation.PageIdAnnotation;

/**
 * Registers the page id "order_detail", the same page name onStatisticsMyOrder sends with its
 * click events. The popup-only fields mCancelBtn, mInvoiceBtn and mPriceGuaranteeTv stay null
 * until showPopupWindow first builds the popup.
 */
@PageIdAnnotation(pid = "order_detail")
public class OrderDetailActivity extends StoreBaseActivity implements OrderDetailContract.View {
    private LoadBaseView mBaseView;
    private TextView mBlindRemark;
    private RelativeLayout mButtonContain;
    private LinearLayout mButtonContainBalance;
    private LinearLayout mButtonContainPaid;
    private LinearLayout mButtonContainUnpaid;
    private TextView mCancel;
    private TextView mCancelBtn;
    private TextView mCancelBtnAndBalance;
    private TextView mCancelBtnAndNoPaid;
    private View mClContentView;
    private TextView mCnAddressTv;
    private TextView mCnInvoiceTitleTv;
    private TextView mCnNameTv;
    private RelativeLayout mCnOtherInformationRl;
    private TextView mCnPayTimeTv;
    private TextView mCnPaymentMethodTv;
    private TextView mCnPhoneNumTv;
    private TextView mCoinsDeductionValueTv;
    private TextView mComment;
    private TextView mConfirmReceiptTv;
    private TextView mCountDown;
    private TextView mCrowShipHintTv;
    private TextView mCurrencySymbol;
    private LinearLayout mDeliveryLl;
    private TextView mDeliveryTv;
    private TextView mDepositColonTv;
    private TextView mDepositTv;
    private TextView mDiscount;
    private TextView mDiscountExchangeColonTv;
    private TextView mDiscountExchangeValueTv;
    private RelativeLayout mDPorderAmount;
    private TextView mDpCurrencysymbolTv;
    private TextView mDpQuantityTv;
    private TextView mDpTotalTv;
    private FrameLayout mQuestionnaireFl;
    private TextView mGovDescTv;
    private ImageView mExchangeCover;
    private LinearLayout mExchangeLl;
    private TextView mExchangeName;
    private TextView mExchangeQuote;
    private OrderDepositPresaleView mDepositPresaleView;
    private TextView mGstBusinessNameTv;
    private TextView mGstCardNumberTv;
    private TextView mGstColonTv;
    private TextView mGstGstinTv;
    private TextView mGstValueTv;
    private LinearLayout mImeiReminderLl;
    private TextView mImeiReminderTv;
    private TextView mImeiTv;
    private TextView mInvoice;
    private TextView mInvoiceBtn;
    private TextView mItemSubtotal;
    private TextView mLogistics;
    private TextView mModifyAddressCnTv;
    private TextView mModifyAddressFailCnTv;
    private TextView mModifyAddressFailTv;
    private TextView mModifyAddressTv;
    private TextView mMore;
    private RelativeLayout mOrderAmount;
    private TextView mOrderNumValueTv;
    private TextView mOrderOn;
    private TextView mOrderStatus;
    private RelativeLayout mOtherInfoRl;
    private LinearLayout mOtherInformationLl;
    private OrderNavigationView mOvNavigation;
    private TextView mPayAmountHintTv;
    private TextView mPayButtonTv;
    private TextView mPriceGuaranteeTv;
    private MyOrderProductView mProductView;
    private TextView mQuantity;
    private XRefreshView mRefreshView;
    private TextView mReturnOrExchangeTv;
    private TextView mShipping;
    private TextView mSubsidyReskinColonTv;
    private TextView mSubsidyReskinValueTv;
    private TextView mTCSValueTv;
    private TextView mTotal;
    private TextView mTotalColon;
    private TextView mUserAddress;
    private TextView mUserName;
    private TextView mUserPhone;
    /**
     * Built lazily by showPopupWindow and reused afterwards; mLayoutGravity is created in the same
     * step.
     */
    private CustomPopupWindow mPopupWindow = null;
    private PopupGravity mLayoutGravity = null;
    /**
     * Assigned only through setPresenter; every presenter request below goes through this field.
     */
    private OrderDetailPresent mPresent = null;
    /**
     * Current coupon choices for a presale balance payment. Both are passed as they are to
     * checkOfferOrCoupon and bindOfferOrCoupon, null means none, and both are cleared when an
     * offer check fails.
     */
    private CouponEntity mChoiceCoupon = null;
    private CouponEntity mChoiceStackableCoupon = null;
    /**
     * Last coins-deduction data received. refreshCouponChoice treats null as not yet loaded and
     * fetches it before running the offer check.
     */
    private PlaceOrderCoinsDeductionEntity mCoinsDeductionEntity = null;
    private RelativeLayout mChooseCouponsLl = null;
    private TextView mChooseCouponsHintTv = null;
    private ImageView mChooseCouponsIv = null;
    private TextView mCouponTv = null;
    private OrderDetailCoinsView mCoinsDeductionView = null;
    /**
     * True after a successful offer check. refreshView then leaves the price rows and the balance
     * total alone, so a repaint does not replace the recalculated amounts with the order's stored
     * ones.
     */
    private boolean isChooseCoupon = false;
    /**
     * Boxed and null until refreshView first runs; afterwards it says whether a coupon can still
     * be picked for the presale balance.
     */
    private Boolean mIsCanUseCoupon = null;
    private boolean mIsCanUseCoinsDeduction = false;
    /**
     * Created once in initViews, used by toPay, cancelled and cleared in onDestroy.
     */
    private PaymentMethodInDialog mPaymentMethodInDialog = null;
    private OrderDetailDHExchangeView mDHExchangeView = null;
    /**
     * Tells showPopupWindow to list the invoice entry. refreshView resets it on each pass and sets
     * it only when logistics, invoice, comment and an after-sale action all compete for the bottom
     * bar.
     */
    private boolean mNeedShowInvoiceCar = false;
    private OrderDetailEntity mEntity = null;
    private String mOrderId = null;
    private int mOrderType = 0;
    /**
     * Set before leaving for payment, reviews or a product page; onResume then posts the
     * detail-refresh event once and clears it.
     */
    private boolean mIsNeedRefreshOnResume = false;
    private LinearLayout mLlCountDown = null;

    /**
     * Result value for the calling screen: -1 until something changes the order, then 1.
     * onBackPressed returns it as "is_need_refresh_order_list".
     */
    private int isNeed = -1;

    private TcsInstructionDialog mTCSInstructionDialog = null;
    private View mGstLl = null;
    private LinearLayout mPresaleProtocolLl = null;
    private TextView mPresaleProtocolTv = null;
    private ImageView mPresaleProtocolIv = null;
    /**
     * Mirrors the protocol checkbox. toPay opens the protocol dialog while this is false and the
     * order requires the protocol.
     */
    private boolean mIsCheckProtocol = false;
    private ConfirmDialog mPresaleProtocolDialog = null;
    private ReturnOrExchangeDialog mReturnOrExchangeDialog = null;
    private TextView mBalancePayTv = null;
    private LinearLayout mBalancePaidCancelLl = null;

    /**
     * Shows the loading overlay before the balance check, so the screen stays blocked until a
     * callback hides it.
     */
    private void clickBalance() {
        showLoadingView();
        this.mPresent.checkBalance(this.mOrderId);
    }

    /**
     * Copies the displayed order number, not mOrderId, under the clip label "order_id". Does
     * nothing while the text is empty, for example before the first refresh.
     */
    private void copyOrderNumber() {
        TextView textView = this.mOrderNumValueTv;
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            ClipboardUtil.copyText(this, "order_id", this.mOrderNumValueTv.getText().toString());
            ToastUtil.showRes(R.string.rmbase_copyed);
        }
    }

    /**
     * Builds the agree-to-protocol text with an underlined, clickable span over its tail. The span
     * starts at the full length minus the protocol string's length, so the protocol string must be
     * the ending of the agreement string. With 30 and 12 characters the span covers 18 to 30; a
     * longer protocol string would give a negative start. The click opens pactUrl only when an
     * order with a non-empty URL is loaded.
     */
    private SpannableString getAgreementProtocolString() {
        String tempString = getString(R.string.store_agree_presale_protocol);
        String tempProtocolString = getString(R.string.store_presale_protocol);
        int index = tempString.length() - tempProtocolString.length();
        SpannableString spannableString = new SpannableString(tempString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (OrderDetailActivity.this.mEntity != null && !TextUtils.isEmpty(OrderDetailActivity.this.mEntity.pactUrl)) {
                    H5Activity.start(OrderDetailActivity.this, OrderDetailActivity.this.mEntity.pactUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, index, tempString.length(), 17);
        return spannableString;
    }

    /**
     * Static intent builder for callers without an activity. Logged-in users get this screen with
     * the "order_id" and "order_type" extras; others get the main intent from
     * RmStoreActivityStartHelper. Both get the same fixed flag set, and the app context is used
     * because the method takes none.
     */
    public static Intent getIntentWithContent(String orderId, int orderType) {
        Intent intent;
        if (AppContext.get().isLogin()) {
            intent = new Intent(AppContextHolder.getContext(), OrderDetailActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("order_type", orderType);
        } else {
            intent = RmStoreActivityStartHelper.get().getMainIntent();
        }
        intent.setFlags(335544320);
        return intent;
    }

    /**
     * A presale order is recognised only by a non-null orderDepositPresaleRsp. mEntity must
     * already be set, and callers rely on this check before they dereference that field.
     */
    private boolean isDepositPresaleOrder() {
        return this.mEntity.orderDepositPresaleRsp != null;
    }

    /**
     * Builds a click event from the tracker with the slot id and the current login state. It is
     * reported under the given event id and the "order_detail" page.
     */
    private void onStatisticsMyOrder(String eventId, String slotId) {
        HashMap<String, String> map = RsPathTracker.getInstance().buildClickEvent(slotId, AppContext.get().isLogin()).build();
        RmStoreStatisticsHelper.getInstance().onEvent(eventId, "order_detail", map);
    }

    /**
     * Repaints the screen from an order. Both callers pass mEntity itself, so the mix of entity
     * and this.mEntity below reads the same object. Later blocks override earlier ones (status
     * colour, cancel label, delivery row, more button), so the order of the blocks matters when
     * editing.
     */
    private void refreshView(OrderDetailEntity entity) {
        // Reset here because only the crowded-bar case below turns it on. Without the reset, a
        // popup opened after a status change could still list the invoice.
        this.mNeedShowInvoiceCar = false;
        this.mOrderNumValueTv.setText(entity.orderNo);
        this.mOrderOn.setText(String.format(getResources().getString(R.string.store_order_on_colon), PriceFormatter.formatDateTime(entity.createTime)));
        // The presale view receives the raw rsp, which is null for ordinary orders, plus the pay
        // flag and whether any product is discounted.
        this.mDepositPresaleView.setData(this.mEntity.orderDepositPresaleRsp, this.mEntity.presaleOrderAllowPay, this.mEntity.hasDiscountProduct());
        this.mQuantity.setText(String.valueOf(entity.totalSkuCount));
        // Type 1 shows the normal state text and hides the remark; type 2 shows the blind state
        // and blindRemark. Other types leave both as they were.
        if (entity.type == 1) {
            this.mOrderStatus.setText(entity.getState());
            this.mBlindRemark.setVisibility(View.GONE);
        } else if (entity.type == 2) {
            this.mOrderStatus.setText(entity.getBlindState());
            this.mBlindRemark.setVisibility(View.VISIBLE);
            this.mBlindRemark.setText(entity.blindRemark);
        }
        // Red when either status equals 11, black otherwise. The presale block further down can
        // turn it back to black.
        this.mOrderStatus.setTextColor(getResources().getColor((entity.orderStatus == 11 || entity.blindOrderStatus == 11) ? R.color.store_color_fe122f : com.lanmenix.base.R.color.black));
        // For type 1 the total row follows orderPayType: 1 and unknown values show the order
        // total, 2 the presale deposit, 3 the presale balance. For 3 the amount is skipped once
        // isChooseCoupon is set, because refreshOfferAndCouponView already wrote the recalculated
        // balance; the label is still updated.
        if (entity.type == 1) {
            if (entity.orderPayType == 1) {
                this.mTotal.setText(PriceFormatter.formatPrice(entity.orderTotalAmount));
                this.mTotalColon.setText(getResources().getString(R.string.store_total_colon));
            } else if (entity.orderPayType == 2) {
                this.mTotal.setText(PriceFormatter.formatPrice(entity.presaleDepositAmount));
                this.mTotalColon.setText(getResources().getString(R.string.store_pay_deposit_colon));
            } else if (entity.orderPayType == 3) {
                if (!this.isChooseCoupon) {
                    this.mTotal.setText(PriceFormatter.formatPrice(entity.presaleBalanceAmount));
                }
                this.mTotalColon.setText(getResources().getString(R.string.store_pay_the_balance_colon));
            } else {
                this.mTotal.setText(PriceFormatter.formatPrice(entity.orderTotalAmount));
                this.mTotalColon.setText(getResources().getString(R.string.store_total_colon));
            }
        } else if (entity.type == 2) {
            this.mTotal.setText(PriceFormatter.formatPrice(entity.orderTotalAmount));
            this.mTotalColon.setText(getResources().getString(R.string.store_total_colon));
        }
        // The hint text is filled even when hidden, and it uses the shared currency symbol rather
        // than the order's currencySymbol.
        this.mPayAmountHintTv.setVisibility(entity.isShowPayAmountHintView() ? 0 : 8);
        this.mPayAmountHintTv.setText(String.format(getResources().getString(R.string.store_pay_amount_hint), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.payOffer), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.paymentAmount)));
        // A coupon can be chosen only for a presale order with no coupon used, balanceStatus 11
        // and payment allowed. The coins flag on the next line uses the same rule with
        // hasUsedIntegral. isDepositPresaleOrder comes first, so the rsp is never read when it is
        // null.
        this.mIsCanUseCoupon = Boolean.valueOf(isDepositPresaleOrder() && !entity.hasUsedCoupon && this.mEntity.orderDepositPresaleRsp.balanceStatus == 11 && entity.presaleOrderAllowPay);
        this.mIsCanUseCoinsDeduction = isDepositPresaleOrder() && !entity.hasUsedIntegral && this.mEntity.orderDepositPresaleRsp.balanceStatus == 11 && entity.presaleOrderAllowPay;
        // The GST block appears only in the India region and only when a tax number exists; it
        // then shows the number, the title and the card number.
        if (RegionHelper.get().isIndia() && !TextUtils.isEmpty(entity.invoiceTaxNo)) {
            this.mGstLl.setVisibility(View.VISIBLE);
            this.mGstGstinTv.setText(entity.invoiceTaxNo);
            this.mGstBusinessNameTv.setText(entity.invoiceTitle);
            this.mGstCardNumberTv.setText(entity.invoiceCardNumber);
        } else {
            this.mGstLl.setVisibility(View.GONE);
        }
        this.mCurrencySymbol.setText(entity.currencySymbol);
        // The deposit row hides when depositAmount is exactly 0.0. For presale orders this row is
        // rewritten further down.
        this.mDepositTv.setText(String.format(getResources().getString(R.string.store_discount_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.depositAmount)));
        this.mDepositTv.setVisibility(entity.depositAmount == 0.0d ? 8 : 0);
        this.mDepositColonTv.setVisibility(entity.depositAmount == 0.0d ? 8 : 0);
        // The reskin subsidy needs the China region and a positive offer; zero or a negative value
        // hides both label and value.
        this.mSubsidyReskinValueTv.setText(String.format(getResources().getString(R.string.store_subsidy_reskin_amount), PriceFormatter.formatPrice(entity.subsidyReskinOffer)));
        this.mSubsidyReskinColonTv.setVisibility((RegionHelper.get().isChina() && entity.subsidyReskinOffer > 0.0d) ? 0 : 8);
        this.mSubsidyReskinValueTv.setVisibility((RegionHelper.get().isChina() && entity.subsidyReskinOffer > 0.0d) ? 0 : 8);
        // For presale orders one pricing request starts here. It is the default coupon when
        // coupons are allowed, otherwise the coins deduction, otherwise (India with a tax number)
        // an offer check using the current choices and getInGstEntity. The coupon chooser stays
        // visible only in the first case.
        if (isDepositPresaleOrder()) {
            if (this.mIsCanUseCoupon.booleanValue()) {
                this.mChooseCouponsLl.setVisibility(View.VISIBLE);
                this.mPresent.getDefaultCoupon(this.mOrderId);
            } else if (this.mIsCanUseCoinsDeduction) {
                this.mPresent.getCoinsDeduction(this.mOrderId);
            } else {
                this.mChooseCouponsLl.setVisibility(View.GONE);
                if (RegionHelper.get().isIndia() && !TextUtils.isEmpty(entity.invoiceTaxNo)) {
                    showLoadingView();
                    this.mPresent.checkOfferOrCoupon(entity.orderNo, this.mChoiceCoupon, this.mChoiceStackableCoupon, this.mCoinsDeductionView.getCheckDeductionEntity(), entity.getInGstEntity());
                }
            }
            // A paid deposit (depositStatus 21) whose balance cannot be paid yet overrides the red
            // unpaid colour set above.
            if (this.mEntity.orderDepositPresaleRsp.depositStatus == 21 && !this.mEntity.presaleOrderAllowPay) {
                this.mOrderStatus.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
            }
            // For presale the deposit row shows the total deposit instead. It is visible only
            // while balanceStatus is 11 and that total is non-zero.
            this.mDepositColonTv.setText(getResources().getString(R.string.store_deposit_colon));
            this.mDepositTv.setText(String.format(getResources().getString(R.string.store_discount_price), entity.currencySymbol, PriceFormatter.formatPrice(this.mEntity.orderDepositPresaleRsp.totalDepositAmount)));
            OrderDepositPresaleRspEntity orderDepositPresaleRspEntity = this.mEntity.orderDepositPresaleRsp;
            if (orderDepositPresaleRspEntity.balanceStatus == 11 && orderDepositPresaleRspEntity.totalDepositAmount != 0.0d) {
                this.mDepositColonTv.setVisibility(View.VISIBLE);
                this.mDepositTv.setVisibility(View.VISIBLE);
            } else {
                this.mDepositColonTv.setVisibility(View.GONE);
                this.mDepositTv.setVisibility(View.GONE);
            }
            // Picks the amount block. balanceStatus 0, or 11 while payment is not allowed, shows
            // the presale block; anything else shows the normal block. For example, balanceStatus
            // 11 with presaleOrderAllowPay true takes the first branch and shows the normal
            // totals.
            if (this.mEntity.orderDepositPresaleRsp.balanceStatus != 0 && (this.mEntity.orderDepositPresaleRsp.balanceStatus != 11 || this.mEntity.presaleOrderAllowPay)) {
                this.mDPorderAmount.setVisibility(View.GONE);
                this.mOrderAmount.setVisibility(View.VISIBLE);
            } else {
                this.mDPorderAmount.setVisibility(View.VISIBLE);
                this.mOrderAmount.setVisibility(View.GONE);
                // Quantity here counts item lines, unlike the normal block, which uses
                // totalSkuCount.
                this.mDpQuantityTv.setText(String.valueOf(entity.items.size()));
                this.mDpTotalTv.setText(PriceFormatter.formatPrice(this.mEntity.orderDepositPresaleRsp.totalDepositAmount));
                this.mDpCurrencysymbolTv.setText(CurrencyManager.get().getCurrencySymbol());
            }
        }
        // Price rows are skipped after a successful offer check, for the same reason as the
        // balance total above.
        if (!this.isChooseCoupon) {
            this.mDiscount.setText(String.format(getResources().getString(R.string.store_discount_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.getOrderDiscountAmount())));
            // The exchange discount row is shown only when exchangeType is 1.
            this.mDiscountExchangeColonTv.setVisibility(entity.exchangeType == 1 ? 0 : 8);
            this.mDiscountExchangeValueTv.setVisibility(entity.exchangeType == 1 ? 0 : 8);
            this.mDiscountExchangeValueTv.setText(String.format(getResources().getString(R.string.store_discount_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.exchangeAmount)));
            this.mItemSubtotal.setText(String.format(getResources().getString(R.string.store_sku_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.getItemSubTotalPrice())));
            this.mGstValueTv.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.totalTaxRate)));
            // A positive coin count with a 0.0 amount uses the count-only format; anything else
            // shows count and amount. So 200 coins worth 0.0 gives the count-only string, while 0
            // coins gives the amount format with 0.
            this.mCoinsDeductionValueTv.setText((entity.integral <= 0 || entity.integralAmount != 0.0d) ? String.format(getResources().getString(R.string.store_coins_num_amount_format), Integer.valueOf(entity.integral), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.integralAmount)) : String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(entity.integral)));
            this.mShipping.setText(String.format(getResources().getString(R.string.store_shipping_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.shippingNowFee)));
            this.mTCSValueTv.setText(String.format(getResources().getString(R.string.store_shipping_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.tcsAmount)));
        }
        // The hint follows purchaseType: 12 shows the expected ship start date, 13 a fixed hint,
        // and anything else hides the hint and clears its text.
        this.mProductView.setProducts(entity.purchaseType, entity.items, true);
        if (entity.purchaseType == 12) {
            this.mCrowShipHintTv.setVisibility(View.VISIBLE);
            this.mCrowShipHintTv.setText(String.format(getResources().getString(R.string.store_crow_ship_time_hint), PriceFormatter.formatDate(entity.expectShipStartTime)));
        } else if (entity.purchaseType == 13) {
            this.mCrowShipHintTv.setVisibility(View.VISIBLE);
            this.mCrowShipHintTv.setText(getResources().getString(R.string.store_crow_one_ship_time_hint));
        } else {
            this.mCrowShipHintTv.setVisibility(View.GONE);
            this.mCrowShipHintTv.setText("");
        }
        this.mOvNavigation.setOrderDetail(entity);
        // China uses its own block with address, invoice title and, when orderPaymentRsp exists,
        // payment channel and time; other regions use the generic block. Each region passes its
        // own pair of views to updateModifyAddressView. Address texts are written only when
        // delivery is non-null, so a missing delivery keeps the previous text.
        if (RegionHelper.get().isChina()) {
            this.mOtherInformationLl.setVisibility(View.GONE);
            this.mCnOtherInformationRl.setVisibility(View.VISIBLE);
            if (entity.delivery != null) {
                this.mCnNameTv.setText(entity.delivery.fullName);
                this.mCnPhoneNumTv.setText(entity.delivery.phone);
                this.mCnAddressTv.setText(entity.delivery.getAddress());
            }
            this.mCnInvoiceTitleTv.setText(entity.invoiceTitle);
            this.mOtherInfoRl.setVisibility(entity.orderPaymentRsp == null ? 8 : 0);
            updateModifyAddressView(this.mModifyAddressCnTv, this.mModifyAddressFailCnTv, entity);
            if (entity.orderPaymentRsp != null) {
                this.mCnPaymentMethodTv.setText(entity.orderPaymentRsp.getPayChannel());
                this.mCnPayTimeTv.setText(PriceFormatter.formatDateTime(entity.paidTime));
            }
        } else {
            this.mOtherInformationLl.setVisibility(View.VISIBLE);
            this.mCnOtherInformationRl.setVisibility(View.GONE);
            updateModifyAddressView(this.mModifyAddressTv, this.mModifyAddressFailTv, entity);
            if (entity.delivery != null) {
                this.mUserName.setText(entity.delivery.fullName);
                this.mUserPhone.setText(entity.delivery.phone);
                this.mUserAddress.setText(entity.delivery.getAddress());
            }
        }
        // The label is reset on each pass because the purchaseType 14 branch below relabels this
        // button. All three cancel buttons follow canCancel.
        this.mCancel.setText(getString(R.string.store_cancel_order));
        this.mCancel.setVisibility(entity.canCancel ? 0 : 8);
        this.mCancelBtnAndNoPaid.setVisibility(entity.canCancel ? 0 : 8);
        this.mCancelBtnAndBalance.setVisibility(entity.canCancel ? 0 : 8);
        // Return or exchange is offered only in China. The label follows canReturn and
        // canExchange, and an existing after-sale request (status 1 or 2) then overrides it.
        if (RegionHelper.get().isChina()) {
            this.mReturnOrExchangeTv.setVisibility((entity.canReturn || entity.canExchange || entity.afterSaleStatus == 1 || entity.afterSaleStatus == 2) ? 0 : 8);
            if (entity.canReturn && entity.canExchange) {
                this.mReturnOrExchangeTv.setText(getResources().getString(R.string.store_return_or_exchange));
            } else if (entity.canReturn) {
                this.mReturnOrExchangeTv.setText(getResources().getString(R.string.store_return));
            } else if (entity.canExchange) {
                this.mReturnOrExchangeTv.setText(getResources().getString(R.string.store_exchange_goods));
            }
            if (entity.afterSaleStatus == 1) {
                this.mReturnOrExchangeTv.setText(getResources().getString(R.string.store_already_apply_return));
            } else if (entity.afterSaleStatus == 2) {
                this.mReturnOrExchangeTv.setText(getResources().getString(R.string.store_already_apply_exchange));
            }
        } else {
            this.mReturnOrExchangeTv.setVisibility(View.GONE);
        }
        // Type 1, purchaseType 14, cancellable and not status 11: every child of the paid bar is
        // hidden, then the relabelled cancel button and bottom_button_paid_view are shown again,
        // with no countdown.
        if (entity.type == 1 && entity.purchaseType == 14 && entity.canCancel && entity.orderStatus != 11) {
            this.mCancel.setText(getString(R.string.store_returning));
            this.mLlCountDown.setVisibility(View.GONE);
            this.mButtonContain.setVisibility(View.VISIBLE);
            this.mButtonContainUnpaid.setVisibility(View.GONE);
            for (int i2 = 0; i2 < this.mButtonContainPaid.getChildCount(); i2++) {
                this.mButtonContainPaid.getChildAt(i2).setVisibility(View.GONE);
            }
            this.mButtonContainPaid.setVisibility(View.VISIBLE);
            this.mCancel.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_button_paid_view).setVisibility(View.VISIBLE);
        } else if (entity.type == 1) {
            // Confirm receipt appears only in India at status 41. The comment button follows
            // showCommentButton for every type 1 order that reaches this branch.
            boolean indiaShowConfirmReceipt = RegionHelper.get().isIndia() && entity.orderStatus == 41;
            this.mComment.setVisibility(entity.showCommentButton() ? 0 : 8);
            this.mConfirmReceiptTv.setVisibility(indiaShowConfirmReceipt ? 0 : 8);
            // Status 11 shows the unpaid bar with countdown and the pay button, labelled pay
            // deposit for presale. Once the deposit is paid (21), the button becomes pay the
            // balance if payment is allowed. Otherwise the bar shrinks to a cancel-only paid bar,
            // or disappears when the order cannot be cancelled, and the countdown hides.
            if (entity.orderStatus == 11) {
                this.mButtonContain.setVisibility(View.VISIBLE);
                this.mButtonContainUnpaid.setVisibility(View.VISIBLE);
                this.mButtonContainPaid.setVisibility(View.GONE);
                this.mLlCountDown.setVisibility(View.VISIBLE);
                this.mCountDown.setText(entity.getCountDownTimer(this));
                this.mPayButtonTv.setVisibility(View.VISIBLE);
                if (isDepositPresaleOrder()) {
                    this.mPayButtonTv.setText(getResources().getString(R.string.store_pay_deposit));
                    if (entity.orderDepositPresaleRsp.depositStatus == 21) {
                        if (entity.presaleOrderAllowPay) {
                            this.mPayButtonTv.setText(getResources().getString(R.string.store_pay_the_balance_advance));
                            this.mChooseCouponsHintTv.setVisibility(View.GONE);
                            this.mChooseCouponsIv.setVisibility(View.VISIBLE);
                        } else {
                            if (entity.canCancel) {
                                this.mButtonContainUnpaid.setVisibility(View.GONE);
                                this.mButtonContainPaid.setVisibility(View.VISIBLE);
                                this.mMore.setVisibility(View.GONE);
                                this.mLogistics.setVisibility(View.GONE);
                                this.mInvoice.setVisibility(View.GONE);
                            } else {
                                this.mButtonContain.setVisibility(View.GONE);
                            }
                            this.mLlCountDown.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (entity.orderStatus != 21 && entity.orderStatus != 40 && entity.orderStatus != 41) {
                // For statuses other than 11, 21, 40 and 41, the paid bar shows only when
                // logistics, an invoice or a comment applies. Status 99 hides the bar even then.
                if (this.mEntity.isShowLogisticsBtn() || !TextUtils.isEmpty(entity.invoiceUrl) || entity.showCommentButton()) {
                    this.mLlCountDown.setVisibility(View.GONE);
                    if (entity.orderStatus == 99) {
                        this.mButtonContain.setVisibility(View.GONE);
                    } else {
                        this.mButtonContain.setVisibility(View.VISIBLE);
                        this.mButtonContainUnpaid.setVisibility(View.GONE);
                        this.mButtonContainPaid.setVisibility(View.VISIBLE);
                        this.mCancel.setVisibility(View.GONE);
                        // When logistics, invoice and comment all apply and an after-sale action
                        // also exists, the invoice moves into the More popup through
                        // mNeedShowInvoiceCar. Without an after-sale action each button shows on
                        // its own.
                        if (this.mEntity.isShowLogisticsBtn() && !TextUtils.isEmpty(entity.invoiceUrl) && entity.showCommentButton()) {
                            if (entity.canReturn || entity.canExchange || entity.afterSaleStatus == 1 || entity.afterSaleStatus == 2) {
                                this.mMore.setVisibility(View.VISIBLE);
                                this.mInvoice.setVisibility(View.GONE);
                                this.mLogistics.setVisibility(View.VISIBLE);
                                this.mNeedShowInvoiceCar = true;
                            } else {
                                this.mMore.setVisibility(View.GONE);
                                this.mLogistics.setVisibility(this.mEntity.isShowLogisticsBtn() ? 0 : 8);
                                this.mInvoice.setVisibility(!TextUtils.isEmpty(entity.invoiceUrl) ? 0 : 8);
                            }
                        } else {
                            this.mMore.setVisibility(View.GONE);
                            this.mLogistics.setVisibility(this.mEntity.isShowLogisticsBtn() ? 0 : 8);
                            this.mInvoice.setVisibility(TextUtils.isEmpty(entity.invoiceUrl) ? 8 : 0);
                        }
                    }
                    // In this branch a China price-guarantee order always gets More, because the
                    // popup holds the price-guarantee entry.
                    if (RegionHelper.get().isChina() && entity.isPriceGuarantee) {
                        this.mMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.mLlCountDown.setVisibility(View.GONE);
                    this.mButtonContain.setVisibility(View.GONE);
                }
            } else {
                // Statuses 21, 40 and 41 show the paid bar with logistics when available. In India
                // at 41 with logistics, a cancellable order moves cancel into More. The whole bar
                // hides when there is no logistics, no confirm receipt and no cancel.
                this.mButtonContain.setVisibility(View.VISIBLE);
                this.mButtonContainUnpaid.setVisibility(View.GONE);
                this.mButtonContainPaid.setVisibility(View.VISIBLE);
                this.mMore.setVisibility(View.GONE);
                this.mInvoice.setVisibility(View.GONE);
                this.mLlCountDown.setVisibility(View.GONE);
                if (this.mEntity.isShowLogisticsBtn()) {
                    this.mLogistics.setVisibility(View.VISIBLE);
                } else {
                    this.mLogistics.setVisibility(View.GONE);
                }
                if (this.mEntity.isShowLogisticsBtn() && indiaShowConfirmReceipt) {
                    this.mLogistics.setVisibility(View.VISIBLE);
                    if (entity.canCancel) {
                        this.mMore.setVisibility(View.VISIBLE);
                        this.mCancel.setVisibility(View.GONE);
                    }
                } else {
                    this.mLogistics.setVisibility(this.mEntity.isShowLogisticsBtn() ? 0 : 8);
                }
                if (!this.mEntity.isShowLogisticsBtn() && !indiaShowConfirmReceipt && !entity.canCancel) {
                    this.mButtonContain.setVisibility(View.GONE);
                }
            }
        } else if (entity.type == 2) {
            // Type 2 follows blindOrderStatus. 11 shows the unpaid bar with countdown. 21 shows
            // the balance bar when showBalancePay is set, otherwise a cancel-only paid bar or
            // nothing. 31 and 99 hide the bar and the remark.
            this.mConfirmReceiptTv.setVisibility(View.GONE);
            if (entity.blindOrderStatus == 11) {
                this.mButtonContain.setVisibility(View.VISIBLE);
                this.mButtonContainUnpaid.setVisibility(View.VISIBLE);
                this.mButtonContainBalance.setVisibility(View.GONE);
                this.mLlCountDown.setVisibility(View.VISIBLE);
                this.mCountDown.setText(entity.getCountDownTimer(this));
            } else if (entity.blindOrderStatus == 21) {
                this.mLlCountDown.setVisibility(View.GONE);
                if (entity.showBalancePay) {
                    this.mButtonContain.setVisibility(View.VISIBLE);
                    this.mButtonContainUnpaid.setVisibility(View.GONE);
                    this.mButtonContainPaid.setVisibility(View.GONE);
                    this.mButtonContainBalance.setVisibility(View.VISIBLE);
                } else if (entity.canCancel) {
                    this.mButtonContain.setVisibility(View.VISIBLE);
                    this.mButtonContainUnpaid.setVisibility(View.GONE);
                    this.mButtonContainBalance.setVisibility(View.GONE);
                    this.mButtonContainPaid.setVisibility(View.VISIBLE);
                    this.mMore.setVisibility(View.GONE);
                    this.mLogistics.setVisibility(View.GONE);
                    this.mInvoice.setVisibility(View.GONE);
                } else {
                    this.mButtonContain.setVisibility(View.GONE);
                }
            } else if (entity.blindOrderStatus == 31) {
                this.mLlCountDown.setVisibility(View.GONE);
                this.mButtonContain.setVisibility(View.GONE);
                this.mBlindRemark.setVisibility(View.GONE);
            } else if (entity.blindOrderStatus == 99) {
                this.mLlCountDown.setVisibility(View.GONE);
                this.mButtonContain.setVisibility(View.GONE);
                this.mBlindRemark.setVisibility(View.GONE);
            }
        }
        // Hidden first, so every path below starts from hidden. Only type 1 orders with a non-zero
        // etaMaxDays can show it here.
        this.mDeliveryLl.setVisibility(View.GONE);
        if (entity.etaMaxDays != 0 && entity.type == 1) {
            // Statuses 21, 31 and 40 add the offset to the current server time. Status 41 adds it
            // to deliveredTime while ofdTime is 0, and otherwise shows the delivered hint. The
            // offset is daysToMillis of getEtaDays(etaMaxDays, etaMinDays).
            if (entity.orderStatus == 21 || entity.orderStatus == 31 || entity.orderStatus == 40) {
                this.mDeliveryLl.setVisibility(View.VISIBLE);
                String deliveryTimeHint = PriceFormatter.formatDate(ServerTimeManager.get().getServerTime() + PriceFormatter.daysToMillis(PriceFormatter.getEtaDays(entity.etaMaxDays, entity.etaMinDays)));
                this.mDeliveryTv.setText(String.format(getResources().getString(R.string.store_order_delivery_hint), deliveryTimeHint));
            } else if (entity.orderStatus == 41) {
                this.mDeliveryLl.setVisibility(View.VISIBLE);
                if (entity.ofdTime == 0) {
                    String deliveryTimeHint2 = PriceFormatter.formatDate(entity.deliveredTime + PriceFormatter.daysToMillis(PriceFormatter.getEtaDays(entity.etaMaxDays, entity.etaMinDays)));
                    this.mDeliveryTv.setText(String.format(getResources().getString(R.string.store_order_delivery_hint), deliveryTimeHint2));
                } else {
                    this.mDeliveryTv.setText(getResources().getString(R.string.store_order_delivered_hint));
                }
            } else {
                this.mDeliveryLl.setVisibility(View.GONE);
            }
        }
        // The old-device trade-in shows outside China when exchangeOldDeviceRsp exists. Its quote
        // string goes through Double.parseDouble, so it must hold a number.
        if (entity.exchangeOldDeviceRsp == null || RegionHelper.get().isChina()) {
            this.mExchangeLl.setVisibility(View.GONE);
        } else {
            this.mExchangeLl.setVisibility(View.VISIBLE);
            ImageLoader.get().load(this, entity.exchangeOldDeviceRsp.imageUrl, this.mExchangeCover);
            this.mExchangeName.setText(String.format(getResources().getString(R.string.store_exchange_device_colon), entity.exchangeOldDeviceRsp.deviceName));
            this.mExchangeQuote.setText(String.format(getResources().getString(R.string.store_quote_colon), CurrencyManager.get().getCurrencySymbol() + " " + PriceFormatter.formatPrice(Double.parseDouble(entity.exchangeOldDeviceRsp.quote))));
        }
        // Set on every pass; the view receives exchangeCnOrderDetail as it is, possibly null.
        this.mDHExchangeView.setExchangeDetail(entity.exchangeCnOrderDetail);
        // A refund time overrides whatever delivery hint was chosen above, for any order type.
        if (entity.refundedTime != 0) {
            this.mDeliveryLl.setVisibility(View.VISIBLE);
            this.mDeliveryTv.setText(getResources().getString(R.string.store_refunding_hint));
        }
        // The balance-paid-cancel hint shows when the deposit is paid (21) and balanceStatus is
        // 99.
        OrderDepositPresaleRspEntity orderDepositPresaleRspEntity2 = entity.orderDepositPresaleRsp;
        if (orderDepositPresaleRspEntity2 != null && orderDepositPresaleRspEntity2.depositStatus == 21 && entity.orderDepositPresaleRsp.balanceStatus == 99) {
            this.mBalancePaidCancelLl.setVisibility(View.VISIBLE);
        }
        // The protocol row and the IMEI lines follow the entity's own show rules. protectionInfo
        // is read only inside the branches that show it.
        if (entity.isShowProtocol()) {
            this.mPresaleProtocolLl.setVisibility(View.VISIBLE);
        } else {
            this.mPresaleProtocolLl.setVisibility(View.GONE);
        }
        if (entity.isShowImeiCn()) {
            this.mImeiTv.setVisibility(View.VISIBLE);
            this.mImeiTv.setText(String.format(getString(R.string.store_cn_purchase_protection_imei), entity.protectionInfo.imei));
        } else {
            this.mImeiTv.setVisibility(View.GONE);
        }
        if (entity.isShowImeiRemarkCn()) {
            this.mImeiReminderLl.setVisibility(View.VISIBLE);
            this.mImeiReminderTv.setText(entity.protectionInfo.remark);
        } else {
            this.mImeiReminderLl.setVisibility(View.GONE);
        }
        // The subsidy description appears only in China and only when it is non-empty.
        if (RegionHelper.get().isChina()) {
            this.mGovDescTv.setText(entity.govSubsidyDesc);
            this.mGovDescTv.setVisibility(TextUtils.isEmpty(entity.govSubsidyDesc) ? 8 : 0);
        } else {
            this.mGovDescTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the More popup at the tapped view. The popup is built once. findViews stores its three
     * entries in activity fields, and bindListeners reads those fields, so it depends on findViews
     * running first. Each entry dismisses the popup before acting. Entry visibility is recomputed
     * on every call, before the already-showing check, so an open popup still reflects the latest
     * order.
     */
    private void showPopupWindow(View displayView) {
        if (this.mPopupWindow == null) {
            this.mPopupWindow = new CustomPopupWindow(this, R.layout.store_popupwindow_order, -2, -2) {
                @Override
                protected void bindListeners() {
                    OrderDetailActivity.this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCancelClick(view);
                        }
                    });
                    OrderDetailActivity.this.mInvoiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onInvoiceClick(view);
                        }
                    });
                    OrderDetailActivity.this.mPriceGuaranteeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onPriceGuaranteeClick(view);
                        }
                    });
                }

                @Override
                protected void findViews() {
                    View contentView = getPopupView();
                    OrderDetailActivity.this.mCancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel_button);
                    OrderDetailActivity.this.mInvoiceBtn = (TextView) contentView.findViewById(R.id.tv_electronic_invoice_button);
                    OrderDetailActivity.this.mPriceGuaranteeTv = (TextView) contentView.findViewById(R.id.tv_price_guarantee);
                }

                private void onCancelClick(View v) {
                    OrderDetailActivity.this.mPopupWindow.dismissPopup();
                    OrderDetailActivity.this.toCancellation();
                }

                private void onInvoiceClick(View v) {
                    OrderDetailActivity.this.mPopupWindow.dismissPopup();
                    OrderDetailActivity.this.toOpenInvoiceUrl(OrderDetailActivity.this.mEntity.invoiceUrl);
                }

                private void onPriceGuaranteeClick(View v) {
                    OrderDetailActivity.this.mPopupWindow.dismissPopup();
                    OrderDetailActivity.this.toPriceGuaranteePage();
                }
            };
            this.mLayoutGravity = new PopupGravity(32);
        }
        this.mInvoiceBtn.setVisibility(this.mNeedShowInvoiceCar ? 0 : 8);
        this.mCancelBtn.setVisibility(this.mEntity.canCancel ? 0 : 8);
        this.mPriceGuaranteeTv.setVisibility(this.mEntity.isPriceGuarantee ? 0 : 8);
        if (this.mPopupWindow.isPopupShowing()) {
            return;
        }
        // Anchored with a negated dp_22 offset and a dp_8 offset taken from the base dimension
        // resources.
        this.mPopupWindow.showAtAnchor(displayView, this.mLayoutGravity, -getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_22), getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_8));
    }

    /**
     * Rebuilds the protocol dialog on each call and cancels any earlier one. Cancel just closes
     * it; agree checks the box and calls toPay again. The content reuses the clickable agreement
     * text, so its link opens pactUrl as well.
     */
    private void showProtocolDialog() {
        ConfirmDialog confirmDialog = this.mPresaleProtocolDialog;
        if (confirmDialog != null) {
            confirmDialog.cancel();
            this.mPresaleProtocolDialog = null;
        }
        ConfirmDialog confirmDialog2 = new ConfirmDialog(this);
        this.mPresaleProtocolDialog = confirmDialog2;
        confirmDialog2.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onProtocolCancelClick(view);
            }
        });
        this.mPresaleProtocolDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onProtocolAgreeClick(view);
            }
        });
        this.mPresaleProtocolDialog.setContent(getAgreementProtocolString(), getString(com.lanmenix.base.R.string.rmbase_cancel), getString(R.string.store_agree_and_continue));
        this.mPresaleProtocolDialog.setCancelableConfig(false, false);
        this.mPresaleProtocolDialog.setButtonColors(getResources().getColor(R.color.store_color_999999), getResources().getColor(com.lanmenix.base.R.color.black));
        this.mPresaleProtocolDialog.show();
    }

    /**
     * The dialog is rebuilt on each call, and any earlier one is cancelled and cleared first. An
     * existing after-sale request calls showWithType(true, status). Otherwise the type is 0 when
     * both actions are possible, 1 for return, 2 for exchange, and nothing opens if neither
     * applies. The listener sends postReturn with 1 for return and 2 for exchange.
     */
    private void showReturnOrExchangeDialog() {
        ReturnOrExchangeDialog returnOrExchangeDialog = this.mReturnOrExchangeDialog;
        if (returnOrExchangeDialog != null) {
            returnOrExchangeDialog.cancel();
            this.mReturnOrExchangeDialog = null;
        }
        if (this.mReturnOrExchangeDialog == null) {
            ReturnOrExchangeDialog returnOrExchangeDialog2 = new ReturnOrExchangeDialog(this);
            this.mReturnOrExchangeDialog = returnOrExchangeDialog2;
            returnOrExchangeDialog2.setOnReturnOrExchangeListener(new ReturnOrExchangeDialog.ReturnOrExchangeListener() {
                @Override
                public void onExchange() {
                    OrderDetailActivity.this.mPresent.postReturn(OrderDetailActivity.this.mOrderId, 2);
                }

                @Override
                public void onReturn() {
                    OrderDetailActivity.this.mPresent.postReturn(OrderDetailActivity.this.mOrderId, 1);
                }
            });
        }
        if (this.mEntity.afterSaleStatus == 1) {
            this.mReturnOrExchangeDialog.showWithType(true, 1);
            return;
        }
        if (this.mEntity.afterSaleStatus == 2) {
            this.mReturnOrExchangeDialog.showWithType(true, 2);
        } else if (this.mEntity.canReturn && this.mEntity.canExchange) {
            this.mReturnOrExchangeDialog.showWithType(false, 0);
        } else if (this.mEntity.canReturn) {
            this.mReturnOrExchangeDialog.showWithType(false, 1);
        } else if (this.mEntity.canExchange) {
            this.mReturnOrExchangeDialog.showWithType(false, 2);
        }
    }

    /**
     * Created once and reused. The TCS policy text is fixed at creation (empty if no order was
     * loaded), so later refreshes do not change it.
     */
    private void showTCSInstructionDialog() {
        if (this.mTCSInstructionDialog == null) {
            TcsInstructionDialog tcsInstructionDialog = new TcsInstructionDialog(this);
            this.mTCSInstructionDialog = tcsInstructionDialog;
            OrderDetailEntity orderDetailEntity = this.mEntity;
            tcsInstructionDialog.setInstructionText(orderDetailEntity == null ? "" : orderDetailEntity.tcsPolicy);
        }
        this.mTCSInstructionDialog.show();
    }

    /**
     * Does nothing for a null activity, asks a logged-out user to log in, and ignores an empty
     * order id.
     */
    public static void start(Activity activity, String orderId, int orderType) {
        if (activity == null) {
            return;
        }
        if (!AppContext.get().isLogin()) {
            RmStoreActivityStartHelper.get().startLogin(activity);
        } else if (orderId != null && !TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("order_id", orderId);
            intent.putExtra("order_type", orderType);
            activity.startActivity(intent);
        }
    }

    /**
     * Reports the cancellation click, then opens CancellationActivity with the order number, pay
     * mode, status, type and purchase type.
     */
    private void toCancellation() {
        onStatisticsMyOrder("orderDetailCancelV2", "cancellation");
        OrderDetailEntity orderDetailEntity = this.mEntity;
        CancellationActivity.start(this, orderDetailEntity.orderNo, orderDetailEntity.payMode, orderDetailEntity.orderStatus, orderDetailEntity.type, orderDetailEntity.purchaseType);
    }

    /**
     * Opens the invoice in any app that handles ACTION_VIEW for it. Checking resolveActivity first
     * avoids ActivityNotFoundException when no app can; an empty URL does nothing.
     */
    private void toOpenInvoiceUrl(String invoiceUrl) {
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(invoiceUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void toPriceGuaranteePage() {
        if (TextUtils.isEmpty(this.mEntity.orderNo)) {
            return;
        }
        CNPriceGuaranteeActivity.start(this, this.mEntity.orderNo);
    }

    /**
     * Updates one region's pair of modify-address views. Statuses 51, 61 and 99 hide both.
     * Otherwise the failure hint shows at orderAddressModifyStatus 3. The link reads modify, in
     * black, when a change is allowed; it reads modifying, in grey, at status 1; otherwise it
     * hides.
     */
    private void updateModifyAddressView(TextView modifyAddressTv, TextView modifyAddressFailTv, OrderDetailEntity entity) {
        if (entity.orderStatus != 51 && entity.orderStatus != 99 && entity.orderStatus != 61) {
            if (entity.orderAddressModifyStatus == 3) {
                modifyAddressFailTv.setVisibility(View.VISIBLE);
            } else {
                modifyAddressFailTv.setVisibility(View.GONE);
            }
            if (entity.isCanModifyAddress) {
                modifyAddressTv.setText(getResources().getString(R.string.store_order_modify_address));
                modifyAddressTv.setTextColor(getResources().getColor(com.lanmenix.base.R.color.color_000000));
                modifyAddressTv.setVisibility(View.VISIBLE);
                return;
            } else if (entity.orderAddressModifyStatus == 1) {
                modifyAddressTv.setText(getResources().getString(R.string.store_order_modifying_address));
                modifyAddressTv.setTextColor(getResources().getColor(R.color.store_color_999999));
                modifyAddressTv.setVisibility(View.VISIBLE);
                return;
            } else {
                modifyAddressTv.setVisibility(View.GONE);
                return;
            }
        }
        modifyAddressTv.setVisibility(View.GONE);
        modifyAddressFailTv.setVisibility(View.GONE);
    }

    /**
     * Used for the first load and for the error-page retry. It shows the loading overlay before
     * requesting the order, unlike pull-to-refresh.
     */
    @Override
    public void getDataByFirst() {
        super.getDataByFirst();
        showLoadingView();
        this.mPresent.getData(this.mOrderId, this.mOrderType);
    }

    /**
     * Creates the presenter as a lifecycle observer; mPresent itself is filled only by
     * setPresenter. A missing "order_type" defaults to 0. The push id and source extras are passed
     * as null when absent.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        getLifecycle().addObserver(new OrderDetailPresent(this));
        this.mOrderId = getIntent().getStringExtra("order_id");
        this.mOrderType = getIntent().getIntExtra("order_type", 0);
        PushMessageManager manager = PushMessageManager.get();
        manager.reportClick(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
    }

    /**
     * Binds every view and listener once. Views filled only by refreshView start hidden or empty
     * until the first order arrives.
     */
    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onBackClick(view);
            }
        });
        this.mClContentView = findViewById(R.id.sv_content);
        this.mButtonContain = (RelativeLayout) findViewById(R.id.bottom_button);
        this.mButtonContainUnpaid = (LinearLayout) findViewById(R.id.bottom_button_unpaid);
        this.mButtonContainPaid = (LinearLayout) findViewById(R.id.bottom_button_paid);
        this.mButtonContainBalance = (LinearLayout) findViewById(R.id.bottom_button_balance);
        this.mOvNavigation = (OrderNavigationView) findViewById(R.id.ov_navigation);
        this.mGovDescTv = (TextView) findViewById(R.id.tv_gov_desc);
        // Tapping the number and tapping the copy icon both copy it.
        TextView textView = (TextView) findViewById(R.id.tv_order_num_value);
        this.mOrderNumValueTv = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.copyOrderNumber();
            }
        });
        findViewById(R.id.iv_order_number_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.copyOrderNumber();
            }
        });
        this.mOrderOn = (TextView) findViewById(R.id.tv_order_on);
        this.mOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        this.mProductView = (MyOrderProductView) findViewById(R.id.ppv_order_product);
        this.mProductView.setProductItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onProductItemClick(view);
            }
        });
        this.mProductView.setAdditionItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onAdditionItemClick(view);
            }
        });
        this.mCrowShipHintTv = (TextView) findViewById(R.id.tv_crow_ship_hint);
        this.mBlindRemark = (TextView) findViewById(R.id.tv_blind_remark);
        this.mExchangeLl = (LinearLayout) findViewById(R.id.ll_buy_with_exchange);
        this.mExchangeCover = (ImageView) findViewById(R.id.iv_exchange_cover);
        this.mExchangeName = (TextView) findViewById(R.id.tv_exchange_name);
        this.mExchangeQuote = (TextView) findViewById(R.id.tv_exchange_quote);
        this.mGstLl = findViewById(R.id.ll_gst);
        this.mGstGstinTv = (TextView) findViewById(R.id.tv_gst_gstin);
        this.mGstBusinessNameTv = (TextView) findViewById(R.id.tv_gst_business_name);
        this.mGstCardNumberTv = (TextView) findViewById(R.id.tv_gst_card_number);
        this.mQuantity = (TextView) findViewById(R.id.tv_quantity_value);
        this.mItemSubtotal = (TextView) findViewById(R.id.tv_items_subtotal_value);
        TextView textView2 = (TextView) findViewById(R.id.tv_gst_colon);
        this.mGstColonTv = textView2;
        // The GST rows here and the TCS row below are shown or hidden once per region at setup;
        // refreshView only fills their values.
        textView2.setVisibility(RegionHelper.get().isIndia() ? 0 : 8);
        TextView textView3 = (TextView) findViewById(R.id.tv_gst_value);
        this.mGstValueTv = textView3;
        textView3.setVisibility(RegionHelper.get().isIndia() ? 0 : 8);
        this.mCoinsDeductionValueTv = (TextView) findViewById(R.id.tv_coins_value);
        this.mDepositColonTv = (TextView) findViewById(R.id.tv_deposit_colon);
        this.mTotalColon = (TextView) findViewById(R.id.tv_total_colon);
        this.mDepositTv = (TextView) findViewById(R.id.tv_deposit_value);
        this.mDiscount = (TextView) findViewById(R.id.tv_discount_value);
        this.mDiscountExchangeColonTv = (TextView) findViewById(R.id.tv_discount_colon_exchange);
        this.mDiscountExchangeValueTv = (TextView) findViewById(R.id.tv_discount_value_exchange);
        this.mShipping = (TextView) findViewById(R.id.tv_shipping_value);
        findViewById(R.id.ll_tcs).setVisibility(RegionHelper.get().isIndia() ? 0 : 8);
        findViewById(R.id.tv_tcs_colon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onTcsColonClick(view);
            }
        });
        findViewById(R.id.iv_tcs_instruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onTcsInstructionClick(view);
            }
        });
        this.mTCSValueTv = (TextView) findViewById(R.id.tv_tcs_value);
        this.mTotal = (TextView) findViewById(R.id.tv_total_value);
        this.mCurrencySymbol = (TextView) findViewById(R.id.tv_currencysymbol);
        TextView textView4 = (TextView) findViewById(R.id.tv_pay_amount_hint);
        this.mPayAmountHintTv = textView4;
        // Fake bold draws the hint bold without a bold typeface. The hint starts hidden until
        // refreshView decides.
        textView4.getPaint().setFakeBoldText(true);
        this.mPayAmountHintTv.setVisibility(View.GONE);
        this.mUserName = (TextView) findViewById(R.id.tv_name_value);
        this.mUserPhone = (TextView) findViewById(R.id.tv_mobile_number_value);
        this.mUserAddress = (TextView) findViewById(R.id.tv_address_value);
        TextView textView5 = (TextView) findViewById(R.id.tv_modify_address);
        this.mModifyAddressTv = textView5;
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.modifyAddress();
            }
        });
        this.mModifyAddressFailTv = (TextView) findViewById(R.id.tv_modify_address_fail_hint);
        TextView textView6 = (TextView) findViewById(R.id.tv_modify_address_cn);
        this.mModifyAddressCnTv = textView6;
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.modifyAddress();
            }
        });
        this.mModifyAddressFailCnTv = (TextView) findViewById(R.id.tv_modify_address_fail_cn_hint);
        this.mBaseView = (LoadBaseView) findViewById(R.id.view_base);
        this.mRefreshView = (XRefreshView) findViewById(R.id.xf_view);
        TextView textView7 = (TextView) findViewById(R.id.tv_cancel_btn);
        this.mCancel = textView7;
        textView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onCancelTvClick(view);
            }
        });
        this.mLogistics = (TextView) findViewById(R.id.tv_logistics);
        this.mOrderAmount = (RelativeLayout) findViewById(R.id.rl_order_amount);
        this.mDPorderAmount = (RelativeLayout) findViewById(R.id.rl_deposit_presale);
        this.mDpQuantityTv = (TextView) findViewById(R.id.tv_dp_quantity_value);
        this.mDpTotalTv = (TextView) findViewById(R.id.tv_dp_total_value);
        this.mDpCurrencysymbolTv = (TextView) findViewById(R.id.tv_dp_currencysymbol);
        this.mBalancePaidCancelLl = (LinearLayout) findViewById(R.id.ll_balance_paid_cancel_hint);
        TextView textView8 = (TextView) findViewById(R.id.tv_comment);
        this.mComment = textView8;
        // Flags a refresh on return, then opens the review list when more than one item can be
        // reviewed, or else the edit screen directly with empty extra fields.
        textView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.mIsNeedRefreshOnResume = true;
                if (OrderDetailActivity.this.mEntity.reviewableNum > 1) {
                    ProductReviewListActivity.start(OrderDetailActivity.this, OrderDetailActivity.this.mEntity.orderNo);
                    return;
                }
                OrderDetailActivity orderDetailActivity = OrderDetailActivity.this;
                EditProductReviewActivity.start(orderDetailActivity, orderDetailActivity.mEntity.orderNo, "", "");
            }
        });
        this.mLlCountDown = (LinearLayout) findViewById(R.id.ll_count_down);
        this.mCountDown = (TextView) findViewById(R.id.tv_count_down);
        this.mLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onLogisticsClick(view);
            }
        });
        TextView textView9 = (TextView) findViewById(R.id.tv_invoice);
        this.mInvoice = textView9;
        textView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onInvoiceTvClick(view);
            }
        });
        TextView textView10 = (TextView) findViewById(R.id.tv_confirm_receipt);
        this.mConfirmReceiptTv = textView10;
        textView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm receipt goes straight to the presenter, with no dialog and no loading
                // overlay here.
                OrderDetailActivity.this.mPresent.confirmReceipt(OrderDetailActivity.this.mOrderId);
            }
        });
        TextView textView11 = (TextView) findViewById(R.id.tv_more);
        this.mMore = textView11;
        textView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onMoreClick(view);
            }
        });
        TextView textView12 = (TextView) findViewById(R.id.tv_return_or_exchange);
        this.mReturnOrExchangeTv = textView12;
        textView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onReturnOrExchangeClick(view);
            }
        });
        this.mDeliveryLl = (LinearLayout) findViewById(R.id.ll_delivery_hint);
        this.mDeliveryTv = (TextView) findViewById(R.id.tv_delivery_value);
        // This lookup searches the activity layout; the popup resolves the same id inside its own
        // view into mCancelBtn.
        TextView textView13 = (TextView) findViewById(R.id.tv_cancel_button);
        this.mCancelBtnAndNoPaid = textView13;
        textView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onNoPaidCancelClick(view);
            }
        });
        TextView textView14 = (TextView) findViewById(R.id.tv_balance_cancel);
        this.mCancelBtnAndBalance = textView14;
        textView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onBalanceCancelClick(view);
            }
        });
        TextView textView15 = (TextView) findViewById(R.id.tv_pay_button);
        this.mPayButtonTv = textView15;
        textView15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onPayButtonClick(view);
            }
        });
        // The payment dialog lives as long as the activity. setFromType(false) is its only
        // configuration here.
        this.mPaymentMethodInDialog = new PaymentMethodInDialog(this);
        this.mPaymentMethodInDialog.setFromType(false);
        this.mBalancePayTv = (TextView) findViewById(R.id.tv_balance_pay);
        this.mBalancePayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.clickBalance();
            }
        });
        // Pull-to-refresh requests data without the loading overlay; the error-page retry goes
        // through getDataByFirst, which shows it.
        this.mRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                OrderDetailActivity.this.showRefreshData();
            }
        });
        this.mBaseView.getErrorTryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.getDataByFirst();
            }
        });
        this.mDepositPresaleView = (OrderDepositPresaleView) findViewById(R.id.view_order_deposit_presale);
        this.mChooseCouponsLl = (RelativeLayout) findViewById(R.id.ll_choose_coupons);
        this.mChooseCouponsHintTv = (TextView) findViewById(R.id.tv_choose_coupon_hint);
        this.mChooseCouponsIv = (ImageView) findViewById(R.id.iv_choose_coupons);
        this.mCouponTv = (TextView) findViewById(R.id.tv_coupon_price);
        // Coupon picking opens only after the deposit is paid (21) and payment is allowed. It
        // passes the current prize codes, or "" when none is chosen.
        this.mChooseCouponsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderDetailActivity.this.mEntity.presaleOrderAllowPay && OrderDetailActivity.this.mEntity.orderDepositPresaleRsp.depositStatus == 21) {
                    CouponsListDialogActivity.start(OrderDetailActivity.this, OrderDetailActivity.this.mChoiceCoupon == null ? "" : OrderDetailActivity.this.mChoiceCoupon.prizeCode, OrderDetailActivity.this.mChoiceStackableCoupon != null ? OrderDetailActivity.this.mChoiceStackableCoupon.prizeCode : "", OrderDetailActivity.this.mEntity.orderNo);
                }
            }
        });
        OrderDetailCoinsView orderDetailCoinsView = (OrderDetailCoinsView) findViewById(R.id.view_coins_deduction);
        this.mCoinsDeductionView = orderDetailCoinsView;
        // Toggling coins reruns the offer check with the current coupons and the new deduction.
        orderDetailCoinsView.setOnCoinsDeductionSelectListener(isSelect -> {
            OrderDetailActivity.this.showLoadingView();
            OrderDetailActivity.this.mPresent.checkOfferOrCoupon(OrderDetailActivity.this.mEntity.orderNo, OrderDetailActivity.this.mChoiceCoupon, OrderDetailActivity.this.mChoiceStackableCoupon, OrderDetailActivity.this.mCoinsDeductionView.getCheckDeductionEntity(), OrderDetailActivity.this.mEntity.getInGstEntity());
        });
        this.mDHExchangeView = (OrderDetailDHExchangeView) findViewById(R.id.view_dh_exchange);
        this.mOtherInformationLl = (LinearLayout) findViewById(R.id.ll_other_information);
        this.mCnOtherInformationRl = (RelativeLayout) findViewById(R.id.ll_cn_other_information);
        this.mCnNameTv = (TextView) findViewById(R.id.tv_cn_name_value);
        this.mCnPhoneNumTv = (TextView) findViewById(R.id.tv_cn_phone_num_value);
        this.mCnAddressTv = (TextView) findViewById(R.id.tv_cn_receipt_address_value);
        this.mCnInvoiceTitleTv = (TextView) findViewById(R.id.tv_cn_invoice_tie_value);
        this.mOtherInfoRl = (RelativeLayout) findViewById(R.id.rl_info_other);
        this.mCnPaymentMethodTv = (TextView) findViewById(R.id.tv_cn_payment_method_value);
        this.mCnPayTimeTv = (TextView) findViewById(R.id.tv_cn_payment_time_value);
        this.mPresaleProtocolLl = (LinearLayout) findViewById(R.id.ll_presale_protocol);
        this.mPresaleProtocolIv = (ImageView) findViewById(R.id.iv_presale_protocol);
        TextView textView16 = (TextView) findViewById(R.id.tv_presale_protocol);
        this.mPresaleProtocolTv = textView16;
        // The span is clickable only with LinkMovementMethod; the transparent highlight hides the
        // tap colour.
        textView16.setText(getAgreementProtocolString());
        this.mPresaleProtocolTv.setHighlightColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        this.mPresaleProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.mPresaleProtocolLl.setVisibility(View.GONE);
        // The checkbox ignores taps until a presale order is loaded. The flag, the selected state
        // and the icon flip together so they stay in step.
        this.mPresaleProtocolIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderDetailActivity.this.mEntity == null || OrderDetailActivity.this.mEntity.orderDepositPresaleRsp == null) {
                    return;
                }
                OrderDetailActivity.this.mIsCheckProtocol = !OrderDetailActivity.this.mIsCheckProtocol;
                OrderDetailActivity.this.mPresaleProtocolIv.setSelected(!OrderDetailActivity.this.mPresaleProtocolIv.isSelected());
                OrderDetailActivity.this.mPresaleProtocolIv.setImageResource(OrderDetailActivity.this.mPresaleProtocolIv.isSelected() ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
            }
        });
        this.mImeiReminderLl = (LinearLayout) findViewById(R.id.ll_imei_reminder);
        this.mImeiReminderTv = (TextView) findViewById(R.id.tv_imei_reminder);
        this.mImeiTv = (TextView) findViewById(R.id.tv_imei);
        // The IMEI views and the questionnaire start hidden; refreshView and refreshQuestionnaire
        // show them.
        this.mImeiReminderLl.setVisibility(View.GONE);
        this.mImeiTv.setVisibility(View.GONE);
        this.mSubsidyReskinColonTv = (TextView) findViewById(R.id.tv_subsidy_reskin_colon);
        this.mSubsidyReskinValueTv = (TextView) findViewById(R.id.tv_subsidy_reskin_value);
        this.mQuestionnaireFl = (FrameLayout) findViewById(R.id.fl_questionnaire);
        this.mQuestionnaireFl.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCancelTvClick(View v) {
        toCancellation();
    }

    /**
     * India opens deliveryUrl in the web page; other regions open the in-app query with waybill,
     * order number and push time. Both report the same event id with different slot ids.
     */
    private void onLogisticsClick(View v) {
        if (RegionHelper.get().isIndia()) {
            onStatisticsMyOrder("orderDetailLogisticV2", "h5");
            H5Activity.start(this, this.mEntity.deliveryUrl);
            return;
        }
        onStatisticsMyOrder("orderDetailLogisticV2", "self_logistics_query");
        OrderDetailEntity orderDetailEntity = this.mEntity;
        SelfLogisticsQueryActivity.startActivity(this, orderDetailEntity.waybillNo, orderDetailEntity.orderNo, orderDetailEntity.pushedTime);
    }

    private void onInvoiceTvClick(View v) {
        toOpenInvoiceUrl(this.mEntity.invoiceUrl);
    }

    private void onMoreClick(View view) {
        showPopupWindow(view);
    }

    private void onReturnOrExchangeClick(View v) {
        showReturnOrExchangeDialog();
    }

    /**
     * The cancel buttons of the unpaid and balance bars lead to the same cancellation flow as the
     * main button.
     */
    private void onNoPaidCancelClick(View v) {
        toCancellation();
    }

    private void onBalanceCancelClick(View v) {
        toCancellation();
    }

    /**
     * The flag makes onResume post a detail refresh after returning from payment. Binding is sent
     * when the coupon or the coins are still unused; otherwise payment starts at once through
     * toPay.
     */
    private void onPayButtonClick(View v) {
        this.mIsNeedRefreshOnResume = true;
        OrderDetailEntity orderDetailEntity = this.mEntity;
        OrderDepositPresaleRspEntity orderDepositPresaleRsp = orderDetailEntity.orderDepositPresaleRsp;
        // Paying the balance of a presale order first binds the chosen coupon and coins deduction
        if (orderDepositPresaleRsp != null && orderDetailEntity.presaleOrderAllowPay && orderDepositPresaleRsp.depositStatus == 21
                && (!orderDetailEntity.hasUsedCoupon || !orderDetailEntity.hasUsedIntegral)) {
            showLoadingView();
            this.mPresent.bindOfferOrCoupon(this.mEntity.orderNo, this.mChoiceCoupon, this.mChoiceStackableCoupon,
                    this.mCoinsDeductionView.getCheckDeductionEntity());
            return;
        }
        toPay();
    }

    /**
     * Routes a product tap by its tag, and ignores tags that are not sku entities. itemType 4 does
     * nothing. purchaseType 12 or 13 opens the crowdfunding detail, 18 opens the detail with that
     * purchase type, itemType 5 opens the benefit package, and anything else opens the normal
     * detail.
     */
    private void onProductItemClick(View v) {
        if (v.getTag() instanceof MyOrderProductSkuEntity) {
            boolean isCrowdFunding = this.mEntity.purchaseType == 12 || this.mEntity.purchaseType == 13;
            MyOrderProductSkuEntity entity = (MyOrderProductSkuEntity) v.getTag();
            if (entity.itemType == 4) {
                return;
            }
            if (isCrowdFunding) {
                ProductDetailActivity.startFromCrowdfunding(this, String.valueOf(entity.productId), String.valueOf(entity.skuId), this.mEntity.eventCode, "orderDetail");
            } else if (this.mEntity.purchaseType == 18) {
                ProductDetailActivity.start(this, entity.productId, 18);
            } else if (entity.itemType == 5) {
                BenefitPackageActivity.start(this, String.valueOf(this.mEntity.eventCode));
            } else {
                ProductDetailActivity.start(this, String.valueOf(entity.productId), String.valueOf(entity.skuId), "orderDetail");
            }
        }
    }

    /**
     * Add-on items go to the normal product detail, except itemType 4, which does nothing.
     */
    private void onAdditionItemClick(View v) {
        if (v.getTag() instanceof MyOrderProductSkuAdditionEntity) {
            MyOrderProductSkuAdditionEntity additionEntity = (MyOrderProductSkuAdditionEntity) v.getTag();
            if (additionEntity.itemType == 4) {
                return;
            }
            ProductDetailActivity.start(this, String.valueOf(additionEntity.productId), String.valueOf(additionEntity.skuId), "orderDetail");
        }
    }

    private void onTcsColonClick(View view) {
        showTCSInstructionDialog();
    }

    private void onTcsInstructionClick(View view) {
        showTCSInstructionDialog();
    }

    private void onProtocolCancelClick(View v) {
        this.mPresaleProtocolDialog.cancel();
    }

    /**
     * Checks the box as a tap would, then calls toPay again, which now passes its protocol check.
     */
    private void onProtocolAgreeClick(View v) {
        this.mPresaleProtocolDialog.cancel();
        this.mPresaleProtocolIv.setImageResource(R.drawable.store_common_oval2_check);
        this.mPresaleProtocolIv.setSelected(true);
        this.mIsCheckProtocol = true;
        toPay();
    }

    /**
     * Ignored while no order is loaded, while an address change is in progress, or when the order
     * has no address. India opens the add-address screen in modify mode. China also requires all
     * four region ids. Other regions do nothing.
     */
    @Override
    public void modifyAddress() {
        OrderDetailEntity orderDetailEntity = this.mEntity;
        if (orderDetailEntity != null && !orderDetailEntity.isModifyingAddress() && this.mEntity.getOrderAddressEntity() != null) {
            AddressEntity orderAddressEntity = this.mEntity.getOrderAddressEntity();
            if (RegionHelper.get().isIndia()) {
                AddAddressActivity.startModify(this, orderAddressEntity, this.mEntity.orderNo);
            } else if (RegionHelper.get().isChina() && !TextUtils.isEmpty(orderAddressEntity.provinceId)
                    && !TextUtils.isEmpty(orderAddressEntity.cityId) && !TextUtils.isEmpty(orderAddressEntity.countyId)
                    && !TextUtils.isEmpty(orderAddressEntity.townId)) {
                CNAddAddressActivity.startModify(this, orderAddressEntity, this.mEntity.orderNo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first; the handling below only adds refresh signals.
        if (this.mPresent != null) {
            this.mPresent.dealOnActivityResult(requestCode, resultCode, data);
        }
        // A successful result marks the list for refresh; a cancelled order also hides the
        // questionnaire and reloads this screen.
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            boolean isOrderCancel = data.getBooleanExtra("order_cancel_result", false);
            this.isNeed = 1;
            if (isOrderCancel) {
                this.mQuestionnaireFl.setVisibility(View.GONE);
                EventBus.get().post("store_user_order_detail_need_refresh");
            }
        }
        // A changed address posts both the list refresh and the detail refresh.
        if (requestCode == AddAddressActivity.REQUEST_MODIFY_ORDER_ADDRESS && resultCode == Activity.RESULT_OK) {
            EventBus.get().post("store_user_order_need_refresh");
            EventBus.get().post("store_user_order_detail_need_refresh");
        }
    }

    /**
     * Returns result code -1, the value of Activity.RESULT_OK, with isNeed attached, so the caller
     * can tell whether its order list needs reloading.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_need_refresh_order_list", this.isNeed);
        setResult(-1, intent);
        super.onBackPressed();
    }

    /**
     * Cancels each dialog that was created and dismisses the popup if it is open, so none outlives
     * the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TcsInstructionDialog tcsInstructionDialog = this.mTCSInstructionDialog;
        if (tcsInstructionDialog != null) {
            tcsInstructionDialog.cancel();
            this.mTCSInstructionDialog = null;
        }
        PaymentMethodInDialog paymentMethodInDialog = this.mPaymentMethodInDialog;
        if (paymentMethodInDialog != null) {
            paymentMethodInDialog.cancel();
            this.mPaymentMethodInDialog = null;
        }
        ConfirmDialog confirmDialog = this.mPresaleProtocolDialog;
        if (confirmDialog != null) {
            confirmDialog.cancel();
            this.mPresaleProtocolDialog = null;
        }
        ReturnOrExchangeDialog returnOrExchangeDialog = this.mReturnOrExchangeDialog;
        if (returnOrExchangeDialog != null) {
            returnOrExchangeDialog.cancel();
            this.mReturnOrExchangeDialog = null;
        }
        if (this.mPopupWindow != null && this.mPopupWindow.isPopupShowing()) {
            this.mPopupWindow.dismissPopup();
        }
    }

    /**
     * Posts a list refresh, then finishes and opens a fresh copy through start, so the login and
     * empty-id checks apply to the new extras. A null intent only posts the refresh.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventBus.get().post("store_user_order_need_refresh");
        if (intent != null) {
            finish();
            start(this, intent.getStringExtra("order_id"), intent.getIntExtra("order_type", 0));
        }
    }

    /**
     * Posts the detail refresh once per return from a screen that set the flag, and marks isNeed
     * so going back reloads the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.mIsNeedRefreshOnResume) {
            EventBus.get().post("store_user_order_detail_need_refresh");
            this.mIsNeedRefreshOnResume = false;
            this.isNeed = 1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides the overlay. Success posts a detail refresh and marks the caller's list for reload;
     * failure shows the server message.
     */
    @Override
    public void postReturnResult(boolean isSuccess, String msg) {
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
        if (isSuccess) {
            EventBus.get().post("store_user_order_detail_need_refresh");
            this.isNeed = 1;
        } else {
            ToastUtil.showMessage(msg);
        }
    }

    /**
     * Failure at status 21, 40 or 41 shows a fixed hint; other failures show the server message.
     * Success marks isNeed and shows a toast; the screen itself is not reloaded here.
     */
    @Override
    public void refreshCancelOrderView(boolean isSuccess, String msg) {
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
        if (!isSuccess) {
            if (this.mEntity.orderStatus == 21 || this.mEntity.orderStatus == 40 || this.mEntity.orderStatus == 41) {
                ToastUtil.showShort(getResources().getString(R.string.store_cancel_order_hint_fail));
                return;
            } else {
                ToastUtil.showMessage(msg);
                return;
            }
        }
        this.isNeed = 1;
        ToastUtil.showShort(getResources().getString(R.string.store_cancel_order_hint));
    }

    /**
     * Keeps the deduction so refreshCouponChoice will not fetch it again, binds it to the coins
     * view, then runs the offer check with the view's current selection.
     */
    @Override
    public void refreshCoinsDeduction(PlaceOrderCoinsDeductionEntity coinsDeductionEntity) {
        this.mCoinsDeductionEntity = coinsDeductionEntity;
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
        this.mCoinsDeductionView.bindDeduction(coinsDeductionEntity);
        showLoadingView();
        this.mPresent.checkOfferOrCoupon(this.mEntity.orderNo, this.mChoiceCoupon, this.mChoiceStackableCoupon, this.mCoinsDeductionView.getCheckDeductionEntity(), this.mEntity.getInGstEntity());
    }

    /**
     * Does nothing until an order is loaded. While the countdown runs it rewrites the timer text;
     * at the end it repaints from mEntity and posts a detail refresh.
     */
    @Override
    public void refreshCountDownView(boolean isEnd) {
        if (this.mEntity == null) {
            return;
        }
        if (isEnd) {
            this.isNeed = 1;
            refreshView(this.mEntity);
        } else {
            this.mCountDown.setText(this.mEntity.getCountDownTimer(this));
        }
        if (isEnd) {
            EventBus.get().post("store_user_order_detail_need_refresh");
            this.isNeed = 1;
        }
    }

    /**
     * Stores the chosen coupons and clears the old coupon amount. If coins are allowed but not
     * loaded yet, they are fetched first, and refreshCoinsDeduction runs the check when they
     * arrive. Otherwise the check runs now.
     */
    @Override
    public void refreshCouponChoice(CouponEntity choiceCoupon, CouponEntity stackableEntity) {
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
        this.mChoiceCoupon = choiceCoupon;
        this.mChoiceStackableCoupon = stackableEntity;
        this.mCouponTv.setText("");
        showLoadingView();
        if (this.mIsCanUseCoinsDeduction && this.mCoinsDeductionEntity == null) {
            this.mPresent.getCoinsDeduction(this.mEntity.orderNo);
        } else {
            this.mPresent.checkOfferOrCoupon(this.mEntity.orderNo, this.mChoiceCoupon, this.mChoiceStackableCoupon, this.mCoinsDeductionView.getCheckDeductionEntity(), this.mEntity.getInGstEntity());
        }
    }

    /**
     * A null result is dropped, so the last order stays on screen. mEntity is set before
     * refreshView, which reads it. The navigation view is collapsed, and a questionnaire is
     * requested unless the status is 11 or 99.
     */
    @Override
    public void refreshData(OrderDetailEntity entity) {
        if (entity == null) {
            return;
        }
        this.mEntity = entity;
        refreshView(entity);
        this.mClContentView.setVisibility(View.VISIBLE);
        this.mOvNavigation.setUnfold(false);
        if (entity.orderStatus == 11 || entity.orderStatus == 99) {
            this.mQuestionnaireFl.setVisibility(View.GONE);
        } else {
            this.mPresent.getQuestionnaire();
        }
    }

    /**
     * On success, sets isChooseCoupon so later repaints keep these figures. Amounts use the shared
     * currency symbol, shipping comes from deliveryFee and the total from presaleBalanceAmount,
     * and the pay hint hides. On failure or a null entity, drops both coupon choices and restores
     * every row from mEntity.
     */
    @Override
    public void refreshOfferAndCouponView(boolean isSuc, String errorMsg, PlaceOrderOfferAndCouponEntity entity) {
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
        if (isSuc && entity != null) {
            this.isChooseCoupon = true;
            if (entity.couponAmount > 0.0d) {
                this.mCouponTv.setText(String.format(getResources().getString(R.string.store_discount_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.couponAmount)));
            } else {
                this.mCouponTv.setText("");
            }
            this.mItemSubtotal.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.getItemSubTotalPrice())));
            this.mGstValueTv.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.totalTaxRate)));
            this.mCoinsDeductionValueTv.setText((entity.integral <= 0 || entity.integralAmount != 0.0d) ? String.format(getResources().getString(R.string.store_coins_num_amount_format), Long.valueOf(entity.integral), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.integralAmount)) : String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(entity.integral)));
            this.mDiscount.setText(String.format(getResources().getString(R.string.store_discount_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.getOrderDiscountAmount())));
            this.mShipping.setText(String.format(getResources().getString(R.string.store_shipping_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.deliveryFee)));
            this.mTCSValueTv.setText(String.format(getResources().getString(R.string.store_shipping_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(entity.tcsAmount)));
            this.mTotal.setText(PriceFormatter.formatPrice(entity.presaleBalanceAmount));
            this.mPayAmountHintTv.setVisibility(View.GONE);
            return;
        }
        this.isChooseCoupon = false;
        this.mCouponTv.setText("");
        this.mChoiceCoupon = null;
        this.mChoiceStackableCoupon = null;
        this.mItemSubtotal.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.getItemSubTotalPrice())));
        this.mGstValueTv.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.totalTaxRate)));
        this.mCoinsDeductionValueTv.setText((this.mEntity.integral <= 0 || this.mEntity.integralAmount != 0.0d) ? String.format(getResources().getString(R.string.store_coins_num_amount_format), Integer.valueOf(this.mEntity.integral), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.integralAmount)) : String.format(getResources().getString(R.string.store_coins_num_format), String.valueOf(this.mEntity.integral)));
        this.mDiscount.setText(String.format(getResources().getString(R.string.store_discount_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.getOrderDiscountAmount())));
        this.mShipping.setText(String.format(getResources().getString(R.string.store_shipping_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.shippingNowFee)));
        this.mTCSValueTv.setText(String.format(getResources().getString(R.string.store_shipping_price), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.tcsAmount)));
        // Same total rule as refreshView. isChooseCoupon was just cleared, so pay type 3 writes
        // the stored balance.
        if (this.mEntity.type == 1) {
            if (this.mEntity.orderPayType == 1) {
                this.mTotal.setText(PriceFormatter.formatPrice(this.mEntity.orderTotalAmount));
            } else if (this.mEntity.orderPayType == 2) {
                this.mTotal.setText(PriceFormatter.formatPrice(this.mEntity.presaleDepositAmount));
            } else if (this.mEntity.orderPayType == 3) {
                if (!this.isChooseCoupon) {
                    this.mTotal.setText(PriceFormatter.formatPrice(this.mEntity.presaleBalanceAmount));
                }
            } else {
                this.mTotal.setText(PriceFormatter.formatPrice(this.mEntity.orderTotalAmount));
            }
        } else if (this.mEntity.type == 2) {
            this.mTotal.setText(PriceFormatter.formatPrice(this.mEntity.orderTotalAmount));
        }
        this.mPayAmountHintTv.setVisibility(this.mEntity.isShowPayAmountHintView() ? 0 : 8);
        this.mPayAmountHintTv.setText(String.format(getResources().getString(R.string.store_pay_amount_hint), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.payOffer), CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(this.mEntity.paymentAmount)));
    }

    /**
     * Null is ignored. The click handler captures this entity, so onQuestionnaireClick can clear
     * its isDisplay.
     */
    @Override
    public void refreshQuestionnaire(final ProductDetailSectionQuestionnaireEntity entity) {
        if (entity == null) {
            return;
        }
        this.mQuestionnaireFl.setVisibility(entity.isDisplay ? 0 : 8);
        this.mQuestionnaireFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailActivity.this.onQuestionnaireClick(entity, view);
            }
        });
    }

    /**
     * A questionnaire that needs login sends a logged-out user to login and keeps the entry.
     * Otherwise it opens the URL, hides the entry, sets isDisplay false on the captured entity and
     * stores the click time under "store_questionnaire_click_time".
     */
    private void onQuestionnaireClick(ProductDetailSectionQuestionnaireEntity entity, View v) {
        if (entity.isNeedLogin && !AppContext.get().isLogin()) {
            RmStoreActivityStartHelper.get().startLogin(this);
            return;
        }
        H5DialogActivity.start(this, entity.questionnaireUrl);
        this.mQuestionnaireFl.setVisibility(View.GONE);
        entity.isDisplay = false;
        PreferenceHelper.getInstance().putLong("store_questionnaire_click_time", System.currentTimeMillis());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_order_detail);
    }

    /**
     * The cast requires the presenter to be an OrderDetailPresent.
     */
    @Override
    public void setPresenter(@Nullable BasePresenter present) {
        this.mPresent = (OrderDetailPresent) present;
    }

    @Override
    public void showEmptyView() {
        this.mRefreshView.stopRefresh();
        this.mBaseView.showState(2);
        this.mBaseView.setVisibility(View.VISIBLE);
    }

    /**
     * With no order loaded, the error page with its retry covers the screen. With an order, the
     * content stays and only the overlay hides. In both cases the message is shown as a toast and
     * pull-to-refresh stops.
     */
    @Override
    public void showErrorView(String errorMsg) {
        this.mRefreshView.stopRefresh();
        if (this.mEntity == null) {
            this.mBaseView.setVisibility(View.VISIBLE);
            this.mBaseView.showState(3);
        } else {
            this.mBaseView.showState(4);
            this.mBaseView.setVisibility(View.GONE);
        }
        ToastUtil.showMessage(errorMsg);
    }

    /**
     * Shown before each presenter request; showSuccessView and most callbacks clear it with the
     * same state.
     */
    @Override
    public void showLoadingView() {
        this.mBaseView.setVisibility(View.VISIBLE);
        this.mBaseView.showState(1);
    }

    @Override
    public void showRefreshData() {
        this.mPresent.getData(this.mOrderId, this.mOrderType);
    }

    @Override
    public void showSuccessView() {
        this.mRefreshView.stopRefresh();
        this.mBaseView.showState(4);
        this.mBaseView.setVisibility(View.GONE);
    }

    /**
     * For order type 2, the balance entity takes this order id as its order number. The product
     * detail then opens in balance mode, and this screen finishes.
     */
    @Override
    public void toProductDetail(BalanceCheckEntity entity) {
        this.mIsNeedRefreshOnResume = true;
        if (this.mOrderType == 2) {
            entity.orderNo = this.mOrderId;
        }
        ProductDetailActivity.start(this, String.valueOf(entity.blindProductId), entity, "balance");
        finish();
    }

    /**
     * Hides the overlay first. If the order needs the presale protocol and it is unchecked, the
     * protocol dialog opens instead, and its agree button calls back in. Otherwise the refresh
     * flag is set and the payment dialog starts the pay screen with the order's pay data; after
     * onDestroy the dialog is null and nothing starts.
     */
    @Override
    public void toPay() {
        showSuccessView();
        if (this.mEntity != null && this.mEntity.isShowProtocol() && !this.mIsCheckProtocol) {
            showProtocolDialog();
            return;
        }
        this.mIsNeedRefreshOnResume = true;
        PaymentMethodInDialog paymentMethodInDialog = this.mPaymentMethodInDialog;
        if (paymentMethodInDialog != null) {
            paymentMethodInDialog.startPayActivity(this.mEntity.orderNo, this.mEntity.payUrl, this.mEntity.payResultUrl, this.mEntity.phoneAreacode, this.mEntity.phone, this.mEntity.items, "orderDetail");
        }
    }
}
