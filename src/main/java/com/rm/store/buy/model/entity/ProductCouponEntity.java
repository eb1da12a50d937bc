/*
 * Describes one coupon offer: its type, scope, amounts, validity and claim state. Helpers turn
 * numeric fields into display text: the scope code becomes a localized category, the discount
 * ratio becomes a region-specific label, and the threshold and maximum-discount texts are joined
 * into one cached sentence. RegionHelper decides between Chinese and Western punctuation and
 * number style.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.common.other.PriceFormatter;

/**
 * @desc : 优惠券
 */
public class ProductCouponEntity {

    /**
     * 优惠券适用范围
     */
    public int applyCategory;
    public float couponAmount;
    /**
     * 优惠金额(如满减、优惠券等类型金额)
     */
    public float discountAmount;
    /**
     * 优惠券类型 1固定金额折扣 2百分比折扣 3免费赠品(价格为免费,数量有限,先到先得) 4固定金额选品 5百分比选品
     * 6免费赠品选品
     */
    public int prizeType;
    /**
     * 当次领取券有效时长 每次领取，有效时长有效天数（validType=2时才有值）
     */
    public int validDays;
    /**
     * 优惠券有效结束时间
     */
    public long validEndTime;
    /**
     * 用户已领取数量
     */
    public int gainedNum;
    /**
     * 用户是否已领取
     */
    public boolean isGained;
    /**
     * 优惠券有效开始时间
     */
    public long validStartTime;
    /**
     * 有效时间类型 1固定时间 2相对时间
     */
    public int validType;
    /**
     * 优惠额度
     */
    public float discount;
    /**
     * 优惠券使用限制金额 每种优惠券对应的金额
     */
    public float minOrderAmount;
    /**
     * 活动编码
     */
    public String actCode = "";
    /**
     * 优惠券备注
     */
    public String couponRemark = "";
    /**
     * 适用产品描述
     */
    public String applyTo = "";
    /**
     * 会员专享标
     */
    public String levelUrl = "";
    /**
     * 用优惠券描述
     */
    public String couponDesc = "";

    /**
     * 门槛描述
     */
    public String thresholdAmountDesc = "";

    /**
     * 最大抵扣描述
     */
    public String maxDiscountDesc = "";

    /**
     * 卡片上的门槛描述
     */
    public String cardThresholdAmountDesc = "";

    /**
     * Cn 使用
     * 折扣券的说明
     */
    private String discountCouponDesc = "";

    /**
     * 最大可领取数量
     */
    public int maxGainNum;
    /**
     * 是否显示用户已领取
     */
    public boolean isShowUserGained;

    public String configCode = "";
    public boolean isIntegralCoupon;
    public boolean isMemberPrime;
    /**
     * 是否可叠加
     */
    public boolean isStackableCoupon;
    /**
     * 优惠券模板编码
     */
    public String prizeTplCode = "";
    /**
     * 兑换所需积分
     */
    public int needIntegral;

    /**
     * 优惠券名称
     */
    public String prizeTplName = "";

    /**
     * 是否显示 弹框 的内容
     */
    public boolean isShowInstructionContent = false;

    /**
     * 优惠券使用范围
     *
     * @return 优惠券使用范围
     */
    public String getApplyCategoryStr() {
        // Scope codes 1 to 4 map to category strings, and any other value yields an empty string.
        String applyStr = "";
        switch (applyCategory) {
            case 1:
                applyStr = AppContextHolder.getContext().getString(R.string.store_coupon_category_1);
                break;
            case 2:
                applyStr = AppContextHolder.getContext().getString(R.string.store_coupon_category_2);
                break;
            case 3:
                applyStr = AppContextHolder.getContext().getString(R.string.store_coupon_category_3);
                break;
            case 4:
                applyStr = AppContextHolder.getContext().getString(R.string.store_coupon_category_4);
                break;
            default:
                break;
        }
        return applyStr;
    }

    /**
     * 获取折扣优惠券的说明
     *
     * @return 折扣券的说明
     */
    public String getDiscountCouponDesc() {
        // The text is built once and cached. It is the threshold text, then a separator only if
        // both parts exist, then the maximum text, then a closing stop. For example, "Min 100" and
        // "Max 20" give "Min 100,Max 20." outside China, and China uses "，" and "。". If both parts
        // are empty, the text stays empty and is rebuilt on every call.
        if (TextUtils.isEmpty(this.discountCouponDesc)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(thresholdAmountDesc)) {
                stringBuilder.append(thresholdAmountDesc);
            }
            if (!TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(maxDiscountDesc)) {
                if (RegionHelper.get().isChina()) {
                    stringBuilder.append("，");
                } else {
                    stringBuilder.append(",");
                }
            }
            if (!TextUtils.isEmpty(maxDiscountDesc)) {
                stringBuilder.append(maxDiscountDesc);
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                if (RegionHelper.get().isChina()) {
                    stringBuilder.append("。");
                } else {
                    stringBuilder.append(".");
                }
            }
            this.discountCouponDesc = stringBuilder.toString();
        }
        return this.discountCouponDesc;
    }

    /***
     * 获取折扣字符串
     */
    public String getDiscountStr() {
        String discountStr = "";
        // discount is a price ratio where 0 means free. In China it is shown times ten, so 0.85
        // becomes 8.5 through PriceFormatter. Elsewhere it is shown as percent off, so 0.85 gives
        // Math.round(15.00…) = 15. A negative discount yields an empty string.
        if (discount == 0) {
            discountStr = AppContextHolder.getContext().getString(R.string.store_coupon_free_title);
        } else if (discount > 0) {
            discountStr = RegionHelper.get().isChina()
                    ? PriceFormatter.formatPrice(discount * 10)
                    : String.format(AppContextHolder.getContext().getString(R.string.store_coupon_discount)
                    , String.valueOf(Math.round((1 - discount) * 100)));
        }
        return discountStr;
    }

    /**
     * 是否显示折扣说明
     */
    public boolean getIsShowDiscount() {
        // Reads the stored field without building it, and within this class that field is filled
        // only by getDiscountCouponDesc.
        return isShowInstructionContent && !TextUtils.isEmpty(discountCouponDesc);
    }

    public Boolean isCnSpecifyProduct() {
        // Matches China selected-product coupons, meaning prizeType 4, 5 or 6 together with scope
        // 4.
        return (prizeType == 4
                || prizeType == 5
                || prizeType == 6) && applyCategory == 4;
    }
}
