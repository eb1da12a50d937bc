package com.rm.store.buy.model.entity;

import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A sku (one storage version of one colour) of the product detail: its price, stock and sale
 * state, the offers on it and what can be bought with it. shelfStatus / saleStatus / stockStatus:
 * 1 on shelf / on sale / in stock.
 */
public class SkuEntity {
    public String skuId = "";
    public String spec = "";
    public float price;
    public float originPrice;
    public float mrpPrice;
    public Float useCouponPrice;
    public int maxQuantity = 1;
    public int shelfStatus;
    public int saleStatus;
    public int stockStatus;
    public int showCartButton;
    public int noStockDisplayType;
    public int reserveCount;
    public long saleStartTime;
    public long firstSaleTime;
    public long serverNowTime;
    public String countdownWithin = "";
    public String newBookingShowContent = "";
    public boolean isFullPresale;
    public boolean isNewProductReserve;
    public boolean isReserve;
    public boolean isShowReserve;
    public boolean isPricePendingDisplay;
    public List<String> windowPhotos;
    public List<String> scenePhotos;

    public SkuLimitOfferEntity actLimitOfferConfig;
    public SkuExchangeConfigEntity exchangeConfig;
    public SkuCoinsExchangeEntity integralConfigItemConfig;
    public SkuDepositPresaleEntity depositPresaleSkuConfig;
    public SkuDepositPresaleEntity fullBookConfig;
    public HintConfig preSaleHintConfig;
    public HintConfig fullBookHintConfig;
    public SubsidyDetail subsidyDetailDto;
    public BestCoupon bestCouponRspDto;
    public JSONObject inviteItemConfig;

    public List<SkuGiftEntity> gifts;
    public List<SkuDiscountEntity> productPackages;
    public List<SkuAccessoriesEntity> fittingDetail;
    public List<SkuComboEntity> productComboConfigList;
    public List<SkuProtectionEntity> servicesList;
    public List<SkuProtectionEntity> protectionGroups;
    public List<SkuSupportEntity> supports;

    /**
     * JSON texts of the detail reply, parsed by the presenter into the configs below them.
     */
    public String productSpecs = "";
    public String adSpecs = "";
    public String extraInfo = "";
    public String videoSpecs = "";
    public List<SkuParameterEntity> productSpecsConfig;
    public ProductDetailAdEntity adSpecsConfig;
    public ProductDetailMRPInfoEntity extraInfoEntity;
    public ProductDetailVideoEntity videoSpecsConfig;

    public static class HintConfig {
        public long preSaleHintEndTime;
    }

    public static class SubsidyDetail {
        public float discountRate;
    }

    public static class BestCoupon {
        public float totalCouponDiscountAmount;
        public List<ProductCouponEntity> couponItemRspDtoList;
    }

    public boolean isCanBuy() {
        return saleStatus == 1 && stockStatus == 1;
    }

    public boolean isSupportExchange() {
        return exchangeConfig != null;
    }

    public boolean isNewProductReserve() {
        return isNewProductReserve;
    }

    public boolean isDepositPresale() {
        return depositPresaleSkuConfig != null && depositPresaleSkuConfig.isActivity();
    }

    /**
     * Sold out (and no sale count-down to wait for).
     */
    public boolean isShowNotifyMe() {
        return stockStatus == 0 && !isShowCountDownTime();
    }

    /**
     * The sale starts within the count-down window the server marked.
     */
    public boolean isShowCountDownTime() {
        return !TextUtils.isEmpty(countdownWithin) && saleStartTime > ServerTimeManager.getInstance().getServerTime();
    }

    public boolean isHaveCouponPrice() {
        return useCouponPrice != null && useCouponPrice > 0;
    }

    public boolean isHaveBestCouponList() {
        return bestCouponRspDto != null && bestCouponRspDto.couponItemRspDtoList != null
                && bestCouponRspDto.couponItemRspDtoList.size() > 0;
    }

    /**
     * The price after the best coupons shows for a plain purchase (no coin store, crowdfunding,
     * presale or code).
     */
    public boolean isShowCouponPriceView(int purchaseType, String code) {
        return isHaveCouponPrice() && TextUtils.isEmpty(code) && purchaseType != 11 && purchaseType != 12
                && !isDepositPresale() && !isFullPresale;
    }

    public boolean isLimitOffer() {
        return actLimitOfferConfig != null && actLimitOfferConfig.actStatus == 1;
    }

    public boolean isShowSpecialPrice() {
        return isLimitOffer() || isHaveCouponPrice();
    }

    public float getSpecialPrice() {
        if (isLimitOffer()) {
            return actLimitOfferConfig.actPrice;
        }
        return isHaveCouponPrice() ? useCouponPrice : price;
    }

    public boolean isShowDepositPresaleHintTime() {
        return isDepositPresale() && preSaleHintConfig != null
                && preSaleHintConfig.preSaleHintEndTime > ServerTimeManager.getInstance().getServerTime();
    }

    public boolean isShowFullPresaleHintTime() {
        return isFullPresale && fullBookHintConfig != null
                && fullBookHintConfig.preSaleHintEndTime > ServerTimeManager.getInstance().getServerTime();
    }

    public boolean isHideSubsidyReskinView() {
        return subsidyDetailDto == null || subsidyDetailDto.discountRate <= 0 || subsidyDetailDto.discountRate >= 1;
    }

    /**
     * The price shown for the purchase type: the coin store's cash part, a running limit offer's
     * price, else the sku price.
     */
    public float getPrice(int purchaseType) {
        if (purchaseType == 11 && integralConfigItemConfig != null) {
            return integralConfigItemConfig.activityPrice;
        }
        if (isLimitOffer()) {
            return actLimitOfferConfig.actPrice;
        }
        return price;
    }

    /**
     * The struck-through price above the shown one, 0 when there is none. withListPrice also
     * counts the sku price struck by a running limit offer; a code purchase has no limit offer.
     */
    public float getOriginPrice(int purchaseType, String code, boolean withListPrice) {
        float showPrice = TextUtils.isEmpty(code) ? getPrice(purchaseType) : price;
        float origin = withListPrice && TextUtils.isEmpty(code) && isLimitOffer() ? Math.max(originPrice, price) : originPrice;
        return origin > showPrice ? origin : 0;
    }

    public boolean hasPriceReduction() {
        return originPrice > price;
    }

    public SpannableString getPriceReductionSpan() {
        String text = String.format(AppContextHolder.getContext().getString(R.string.store_save_price_hint),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(PriceCalculator.subtract(originPrice, price)));
        return new SpannableString(text);
    }

    public List<CycleEntity> getWindowPhoto() {
        return toCycleEntities(windowPhotos);
    }

    public List<CycleEntity> getSceneAndWindowPhoto() {
        List<CycleEntity> list = toCycleEntities(scenePhotos);
        list.addAll(getWindowPhoto());
        return list;
    }

    private static List<CycleEntity> toCycleEntities(List<String> urls) {
        List<CycleEntity> list = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                list.add(new CycleEntity(url));
            }
        }
        return list;
    }
}
