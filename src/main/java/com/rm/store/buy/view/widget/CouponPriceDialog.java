/*
 * Bottom-sheet dialog that breaks a SKU's coupon price down into selling price, price offer and
 * coupon offer. It also lists the coupons the user can claim and can show up to three points-based
 * extra offers. The constructor inflates the layout once through initView, and every bind method
 * looks up child views in that stored root. Because show() hides the extra-offer section each
 * time, bindMoreOffer has to run after show() for that section to appear. A coupon tap passes a
 * login check before it reaches the registered listener, and it leaves the loading overlay up
 * until showSuccessView or showErrorView is called.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ProductOfferMoreEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.List;

public class CouponPriceDialog extends EdgeInsetsDialog {

    /**
     * Receives the coupon that a logged-in user tapped; the dialog shows its loading overlay just
     * before calling it.
     */
    public interface OnCouponClickListener {
        void onCouponClick(ProductCouponEntity couponEntity);
    }

    private LoadBaseView loadView;

    private View dialogView;

    /**
     * These three format strings fill the extra-offer rows; initView reads them from resources and
     * bindMoreOffer fills them in.
     */
    private String offerText1 = "";

    private String offerText2 = "";

    private String offerText3 = "";

    private OnCouponClickListener couponClickListener;

    public CouponPriceDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            // Sets a slide-from-bottom animation; the null check skips it when the dialog has no
            // window.
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        // The layout is inflated here, so dialogView and loadView exist before any public method
        // can run.
        setContentView(initView());
        setCancelable(true);
    }

    /**
     * 优惠券领取点击
     */
    private void handleCouponClick(ProductCouponEntity entity) {
        //未登录
        if (!AppContext.get().isLogin()) {
            // A logged-out user is sent to login and the listener is not called, so no loading
            // overlay appears.
            RmStoreActivityStartHelper.get().startLogin(getOwnerActivity());
            return;
        }
        // With no listener set, the tap does nothing and no loading is shown.
        if (couponClickListener != null) {
            // 展示loading
            showLoadingView();
            couponClickListener.onCouponClick(entity);
        }
    }

    /**
     * 优惠券列表
     */
    private void bindCouponList(List<ProductCouponEntity> coupons) {
        // Fills the coupon list view and sends each coupon tap through handleCouponClick, which
        // adds the login check.
        ProductCouponPriceDialogCouponView couponsView =
                dialogView.findViewById(R.id.view_product_coupon_dialog_coupon_view);
        couponsView.setData(coupons);
        couponsView.setViewClickListener(this::handleCouponClick);
    }

    /**
     * 价格详情
     */
    private void bindPriceInfo(SkuEntity skuInfo) {
        // 券后价
        float price = 0;
        // The coupon price falls back to 0 when useCouponPrice is null, zero or negative.
        if (skuInfo.useCouponPrice != null && skuInfo.useCouponPrice > 0) {
            price = skuInfo.useCouponPrice.floatValue();
        }
        // 显示券后价
        TextView activePrice = dialogView.findViewById(R.id.tv_active_price);
        activePrice.setText(PriceFormatter.formatPrice(price));
        // 显示货币符号
        ((TextView) dialogView.findViewById(R.id.tv_active_currency_symbol))
                .setText(CurrencyManager.get().getCurrencySymbol());

        // 显示价格详情
        dialogView.findViewById(R.id.ll_coupon_price_content).setVisibility(RegionHelper.get().isIndonesian() ? View.GONE : View.VISIBLE);
        // When the Indonesian region check is true, the price-detail block and its equals sign are
        // hidden; the active price at the top stays visible.
        dialogView.findViewById(R.id.tv_coupon_price_price_offer_equal).setVisibility(RegionHelper.get().isIndonesian() ? View.GONE : View.VISIBLE);
        // 展示coupon price
        ((TextView) dialogView.findViewById(R.id.tv_offer_detail_coupon_price))
                .setText(PriceFormatter.formatPriceSpannable(getOwnerActivity(), price, 10));
        // 展示销售价 selling price
        TextView sellingPrice = dialogView.findViewById(R.id.tv_offer_detail_selling_price);
        ((TextView) dialogView.findViewById(R.id.tv_offer_detail_selling_price_text)).setText(skuInfo.mrpPrice > 0 ? getContext().getString(R.string.store_coupon_price_detail_mrp_text) : getContext().getString(R.string.store_coupon_price_detail_selling_price_text));
        TextView priceOffer = dialogView.findViewById(R.id.tv_offer_detail_price_offer);
        ImageView priceOfferMinus = dialogView.findViewById(R.id.tv_coupon_price_price_offer_minus);
        LinearLayout priceOfferContent = dialogView.findViewById(R.id.ll_price_offer_content);
        SkuLimitOfferEntity limitOffer = skuInfo.actLimitOfferConfig;
        float sellingPriceValue;
        float priceOfferValue;
        // With a limited offer, the selling price is actPrice plus offerAmount and the offer is
        // offerAmount, so actPrice 900 and offerAmount 100 give 1000 and 100. A positive mrpPrice
        // then replaces the selling price and adds mrpPrice minus price to the offer, so mrpPrice
        // 1200 and price 1000 give 1200 and 300.
        if (limitOffer != null) {
            sellingPriceValue = PriceCalculator.add(limitOffer.actPrice, limitOffer.offerAmount);
            priceOfferValue = limitOffer.offerAmount;
            if (skuInfo.mrpPrice > 0) {
                priceOfferValue = PriceCalculator.add(priceOfferValue, PriceCalculator.subtract(skuInfo.mrpPrice, skuInfo.price));
                sellingPriceValue = skuInfo.mrpPrice;
            }
        } else {
            // Without a limited offer, mrpPrice 1200 and price 1000 give a selling price of 1200
            // and an offer of 200; with no positive mrpPrice the selling price is price and the
            // offer is 0.
            if (skuInfo.mrpPrice > 0) {
                sellingPriceValue = skuInfo.mrpPrice;
                priceOfferValue = PriceCalculator.subtract(skuInfo.mrpPrice, skuInfo.price);
            } else {
                sellingPriceValue = skuInfo.price;
                priceOfferValue = 0;
            }
        }
        // 显示销售价-stock (selling price)
        sellingPrice.setText(PriceFormatter.formatPriceSpannable(getOwnerActivity(), sellingPriceValue, 10));
        // 显示STOCK优惠 (price offer)
        priceOfferContent.setVisibility(priceOfferValue > 0 ? View.VISIBLE : View.GONE);
        // A zero or negative offer hides both the offer row and its minus sign, but the offer text
        // is still set.
        priceOfferMinus.setVisibility(priceOfferValue > 0 ? View.VISIBLE : View.GONE);
        priceOffer.setText(PriceFormatter.formatPriceSpannable(getOwnerActivity(), priceOfferValue, 10));

        // 所有coupon优惠
        LinearLayout couponOfferContent = dialogView.findViewById(R.id.ll_coupon_offer_content);
        // 若没有可用优惠券，则隐藏优惠券优惠
        if (skuInfo.isHaveBestCouponList()) {
            // The row shows the total discount from bestCouponRspDto together with its minus sign.
            couponOfferContent.setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.tv_coupon_price_coupon_offer_minus).setVisibility(View.VISIBLE);
            ((TextView) dialogView.findViewById(R.id.tv_offer_detail_coupon_offer))
                    .setText(PriceFormatter.formatPriceSpannable(getOwnerActivity(), skuInfo.bestCouponRspDto.totalCouponDiscountAmount, 10));
        } else {
            couponOfferContent.setVisibility(View.GONE);
            dialogView.findViewById(R.id.tv_coupon_price_coupon_offer_minus).setVisibility(View.GONE);
        }
    }

    /**
     * skuInfo must be non-null, because bindPriceInfo reads its fields directly; the coupon list
     * is rebound only when isHaveBestCouponList is true.
     */
    public void setSkuData(SkuEntity skuInfo) {
        bindPriceInfo(skuInfo);
        if (skuInfo.isHaveBestCouponList()) {
            bindCouponList(skuInfo.bestCouponRspDto.couponItemRspDtoList);
        }
    }

    /**
     * Called once from the constructor; it stores dialogView, loadView and the three offer format
     * strings that later methods depend on.
     */
    @Override
    public View initView() {
        // 加载xml视图
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_coupon_price, null, false);
        // A tap on the root outside cl_content cancels the dialog.
        dialogView.setOnClickListener(view -> cancel());
        // 拦截内容区点击，避免关闭弹窗
        dialogView.findViewById(R.id.cl_content).setOnClickListener(view -> {
        });
        ((TextView) dialogView.findViewById(R.id.tv_coupon_price_dialog_title)).getPaint().setFakeBoldText(true);
        // The close icon and tv_close both cancel the dialog.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(view -> cancel());
        // 初始化加载布局
        loadView = dialogView.findViewById(R.id.view_base);
        // An alpha of 0 makes the loading view's background fully transparent, so the price
        // content stays visible behind it.
        loadView.getLoadingView().setBackgroundColor(0x00000000);
        dialogView.findViewById(R.id.tv_close).setOnClickListener(view -> cancel());
        // offer 文案
        ((TextView) dialogView.findViewById(R.id.tv_coupon_price_more_offer_title)).getPaint().setFakeBoldText(true);
        offerText1 = getContext().getString(R.string.store_coupon_price_more_offers_content_1);
        offerText2 = getContext().getString(R.string.store_coupon_price_more_offers_content_2);
        offerText3 = getContext().getString(R.string.store_coupon_price_more_offers_content_3);
        return dialogView;
    }

    public void setCouponClickListener(OnCouponClickListener listener) {
        this.couponClickListener = listener;
    }

    /**
     * 更多优惠
     */
    public void bindMoreOffer(ProductOfferMoreEntity productPromotionMore) {
        // A null entity leaves the section as show() left it, which is hidden.
        if (productPromotionMore == null) {
            return;
        }

        // When none of the three values is positive, the whole section is hidden.
        if (productPromotionMore.deductionIntegralValue <= 0 &&
                productPromotionMore.purchasePrizeIntegralNum <= 0 &&
                productPromotionMore.inviteOfferIntegralNum <= 0) {
            dialogView.findViewById(R.id.cl_coupon_price_more_offer_root).setVisibility(View.GONE);
            return;
        }
        dialogView.findViewById(R.id.cl_coupon_price_more_offer_root).setVisibility(View.VISIBLE);

        // 显示相应的优惠信息
        TextView offer1Content = dialogView.findViewById(R.id.tv_coupon_price_offer_1_content);
        TextView offer2Content = dialogView.findViewById(R.id.tv_coupon_price_offer_2_content);
        TextView offer3Content = dialogView.findViewById(R.id.tv_coupon_price_offer_3_content);

        // Each row's title and content are visible only when that row's own value is positive; the
        // content text is formatted either way.
        dialogView.findViewById(R.id.tv_coupon_price_offer_1_title).setVisibility(productPromotionMore.deductionIntegralValue > 0 ? View.VISIBLE : View.GONE);
        offer1Content.setVisibility(productPromotionMore.deductionIntegralValue > 0 ? View.VISIBLE : View.GONE);
        // offerText1 takes the points value plus a string made of the currency symbol, a space and
        // the formatted deductionAmountValue; the other two rows take only their count.
        offer1Content.setText(String.format(offerText1, productPromotionMore.deductionIntegralValue, CurrencyManager.get().getCurrencySymbol() + " " + PriceFormatter.formatPrice(productPromotionMore.deductionAmountValue)));

        dialogView.findViewById(R.id.tv_coupon_price_offer_2_title).setVisibility(productPromotionMore.purchasePrizeIntegralNum > 0 ? View.VISIBLE : View.GONE);
        offer2Content.setVisibility(productPromotionMore.purchasePrizeIntegralNum > 0 ? View.VISIBLE : View.GONE);
        offer2Content.setText(String.format(offerText2, productPromotionMore.purchasePrizeIntegralNum));

        dialogView.findViewById(R.id.tv_coupon_price_offer_3_title).setVisibility(productPromotionMore.inviteOfferIntegralNum > 0 ? View.VISIBLE : View.GONE);
        offer3Content.setVisibility(productPromotionMore.inviteOfferIntegralNum > 0 ? View.VISIBLE : View.GONE);
        offer3Content.setText(String.format(offerText3, productPromotionMore.inviteOfferIntegralNum));
    }

    /**
     * Hiding the section on every show keeps data from an earlier bindMoreOffer from showing, so
     * callers must bind again after showing.
     */
    @Override
    public void show() {
        // 默认隐藏更多优惠
        dialogView.findViewById(R.id.cl_coupon_price_more_offer_root).setVisibility(View.GONE);
        super.show();
    }

    /**
     * 隐藏加载视图并提示错误
     */
    public void showErrorView(String netErrorText) {
        // Sets the load state before hiding the overlay, then shows netErrorText as a toast.
        loadView.setLoadState(4);
        loadView.setVisibility(View.GONE);
        ToastUtil.show(netErrorText);
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setLoadState(1);
    }

    /**
     * Same steps as showErrorView, without the toast.
     */
    public void showSuccessView() {
        loadView.setLoadState(4);
        loadView.setVisibility(View.GONE);
    }
}
