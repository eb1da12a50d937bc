/*
 * Holds one limited-time offer for a SKU and derives display values from it. It normalises the two
 * background colours to "#RRGGBB" with fixed fallbacks and formats the start and end times through
 * PriceFormatter. It also formats the price through PriceCalculator from the activity price and
 * the offer amount. Colours and times are computed on first use and kept in private fields, so
 * later calls return the stored result.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;

/**
 * description ：限时优惠
 */
public class SkuLimitOfferEntity {

    /**
     * 活动编号
     */
    public String actCode = "";
    /**
     * 背景颜色开始颜色
     */
    public String bgColorStart = "";
    /**
     * 背景颜色结束颜色
     */
    public String bgColorEnd = "";
    /**
     * 标题图片
     */
    public String titleImage = "";
    /**
     * 背景图片
     */
    public String backgroundImage = "";
    /**
     * 副标题1
     */
    public String subtitleOne = "";
    /**
     * 副标题2
     */
    public String subtitleTwo = "";

    public String countdownBackgroundImage = "";
    /**
     * 商品ssku
     */
    public String skuId = "";

    /**
     * 是否信息隐藏倒计时
     */
    public boolean isHideCountdown;

    /**
     * 优惠价格
     */
    public float actPrice;
    /**
     * 即时优惠金额
     */
    public float offerAmount;
    /**
     * 促销类型
     */
    public int promotionType;
    /**
     * 活动开始时间
     */
    public long startTime;
    /**
     * 活动结束时间
     */
    public long endTime;

    /**
     * 预告时间
     */
    public long noticeTime;
    /**
     * 活动状态
     */
    public int actStatus;

    /**
     * Cache for getStartColor. It is reused only when it is 7 characters long, and every path
     * below assigns a 7-character value, so the first result stays even if bgColorStart changes
     * later.
     */
    private String startColor = "";

    private String endColor = "";

    /**
     * Formatted times stay cached while non-empty; an empty result from the formatter is
     * recomputed on the next call.
     */
    private String startTimeFormat = "";

    private String endTimeFormat = "";

    public String getStartColor() {
        // A 7-character "#" value is used as is, and a 4-character shorthand has each digit
        // doubled, e.g. "#F0A" becomes "#FF00AA". A missing value, a missing "#" or any other
        // length falls back to "#FF4D64".
        if (!TextUtils.isEmpty(startColor) && startColor.length() == 7) {
            return startColor;
        }
        if (TextUtils.isEmpty(bgColorStart)) {
            startColor = "#FF4D64";
        } else if (bgColorStart.startsWith("#")) {
            if (bgColorStart.length() == 7) {
                startColor = bgColorStart;
            } else if (bgColorStart.length() == 4) {
                char buildColor1 = bgColorStart.charAt(1);
                char buildColor2 = bgColorStart.charAt(2);
                char buildColor3 = bgColorStart.charAt(3);
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append("#")
                        .append(buildColor1)
                        .append(buildColor1)
                        .append(buildColor2)
                        .append(buildColor2)
                        .append(buildColor3)
                        .append(buildColor3);
                startColor = mBuilder.toString();
            } else {
                startColor = "#FF4D64";
            }
        } else {
            startColor = "#FF4D64";
        }
        return startColor;
    }

    public String getEndColor() {
        // Same rules as getStartColor, applied to bgColorEnd with "#FA3239" as the fallback and
        // endColor as the cache.
        if (!TextUtils.isEmpty(endColor) && endColor.length() == 7) {
            return endColor;
        }
        if (TextUtils.isEmpty(bgColorEnd)) {
            endColor = "#FA3239";
        } else if (bgColorEnd.startsWith("#")) {
            if (bgColorEnd.length() == 7) {
                endColor = bgColorEnd;
            } else if (bgColorEnd.length() == 4) {
                char buildColor1 = bgColorEnd.charAt(1);
                char buildColor2 = bgColorEnd.charAt(2);
                char buildColor3 = bgColorEnd.charAt(3);
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append("#")
                        .append(buildColor1)
                        .append(buildColor1)
                        .append(buildColor2)
                        .append(buildColor2)
                        .append(buildColor3)
                        .append(buildColor3);
                endColor = mBuilder.toString();
            } else {
                endColor = "#FA3239";
            }
        } else {
            endColor = "#FA3239";
        }
        return endColor;
    }

    public String getOfferStartTime() {
        // Formats only while the cached string is empty, so startTime changes after a non-empty
        // result are not reflected.
        if (TextUtils.isEmpty(startTimeFormat)) {
            startTimeFormat = PriceFormatter.formatTime(startTime);
        }
        return startTimeFormat;
    }

    public String getOfferEndTime() {
        if (TextUtils.isEmpty(endTimeFormat)) {
            endTimeFormat = PriceFormatter.formatTime(endTime);
        }
        return endTimeFormat;
    }

    public String getOriginalPriceDecimalFormat() {
        // Passes both actPrice and offerAmount to PriceCalculator.formatDecimal and returns its
        // string unchanged.
        return PriceCalculator.formatDecimal(actPrice, offerAmount);
    }
}
