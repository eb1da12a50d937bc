/*
 * Holds one SKU's exchange-offer settings and derives from them which checkout offers can be
 * stacked and which price applies. The three isSupport checks read the same offerOverlayType list,
 * and getCanNotBeCombinedWithStr combines their answers into one string resource. The isNormal,
 * isPriceRange and isBrandModel checks compare offerType with "1", "2" and "3", so with the
 * default "1" a fresh instance counts as normal.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.rm.store.R;

import java.util.List;

public class SkuExchangeConfigEntity {

    public String actCode = "";

    public String actName = "";

    public String remark = "";

    public boolean isShowKnowMore;

    /**
     * Null or empty means coupons, coins and bank offers are all allowed; otherwise byte 1 enables
     * coins, 2 coupons and 4 bank offers, and any other byte enables none of them.
     */
    public List<Byte> offerOverlayType;

    public float instantActPrice;

    public float defferedActPrice;

    public float lowestPrice;

    public float maxOfferPrice;

    public String offerType = "1";

    public boolean productDetailsShow;

    /**
     * 不能与check out 的优惠叠加说明
     */
    @StringRes
    public int getCanNotBeCombinedWithStr() {

        // Each branch matches one combination and returns the string naming the unsupported
        // offers. For example, a list holding only (byte) 1 leaves coins on and the other two off,
        // which gives store_exchange_bank_offer_and_coupon. When all three are supported, no
        // branch matches and 0 is returned, so callers must treat 0 as "no string".
        final boolean isSupportBankOffer = isSupportBankOffer();
        final boolean isSupportCoins = isSupportUseCoins();
        final boolean isSupportCoupon = isSupportUseCoupon();
        if (!isSupportBankOffer && isSupportCoins && isSupportCoupon) {
            return R.string.store_exchange_bank_offer;
        }
        if (isSupportBankOffer && !isSupportCoins && isSupportCoupon) {
            return R.string.store_exchange_coins;
        }
        if (isSupportBankOffer && isSupportCoins && !isSupportCoupon) {
            return R.string.store_exchange_coupon;
        }
        if (!isSupportBankOffer && !isSupportCoins && isSupportCoupon) {
            return R.string.store_exchange_bank_offer_and_coins;
        }
        if (!isSupportBankOffer && isSupportCoins && !isSupportCoupon) {
            return R.string.store_exchange_bank_offer_and_coupon;
        }
        if (isSupportBankOffer && !isSupportCoins && !isSupportCoupon) {
            return R.string.store_exchange_coupon_and_coins;
        }
        if (!isSupportBankOffer && !isSupportCoins && !isSupportCoupon) {
            return R.string.store_exchange_bank_offer_and_coupon_and_coins;
        }
        return 0;
    }

    /**
     * 是否支持优惠券
     */
    public boolean isSupportUseCoupon() {
        if (offerOverlayType == null || offerOverlayType.isEmpty()) {
            return true;
        }
        return offerOverlayType.contains((byte) 2);
    }

    /**
     * 是否支持积分
     */
    public boolean isSupportUseCoins() {
        if (offerOverlayType == null || offerOverlayType.isEmpty()) {
            return true;
        }
        return offerOverlayType.contains((byte) 1);
    }

    /**
     * 是否支持银行优惠
     */
    public boolean isSupportBankOffer() {
        if (offerOverlayType == null || offerOverlayType.isEmpty()) {
            return true;
        }
        return offerOverlayType.contains((byte) 4);
    }

    /**
     * 是否是普通
     */
    public boolean isNormal() {
        return TextUtils.equals("1", offerType);
    }

    /**
     * 是否是范围
     */
    public boolean isPriceRange() {
        return TextUtils.equals("2", offerType);
    }

    /**
     * 是否是品牌
     */
    public boolean isBrandModel() {
        return TextUtils.equals("3", offerType);
    }

    /**
     * 商品的真实活动价
     */
    public float getTrueActPrice() {
        // Takes the larger of the instant and deferred activity prices; for instance, 499 and 450
        // yield 499.
        return instantActPrice == 0 && defferedActPrice == 0 ? 0 : Math.max(instantActPrice, defferedActPrice);
    }
}
