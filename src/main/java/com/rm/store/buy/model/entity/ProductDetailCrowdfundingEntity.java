/*
 * Holds crowdfunding campaign data for a product detail page: the schedule, funding progress,
 * supporter counts, lottery winners and the displayed SKU. Remaining time is measured against the
 * server clock from ServerTimeManager. The day labels used to wrap countdown text are read from
 * resources on first use and cached.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.rm.store.R;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;

import java.util.List;

/**
 * @desc : 众筹商品信息
 */
public class ProductDetailCrowdfundingEntity {

    /**
     * 中签用户
     */
    public List<WinnerList> winnerList;

    /**
     * 众筹活动状态
     */
    public int actStatus;

    /**
     * 众筹开始倒计时 单位毫秒
     */
    public long countdown;

    /**
     * 已筹金额
     */
    public float displayRaisedAmount;

    /**
     * 众筹活动结束时间 单位 毫秒
     */
    public long endTime;

    public long startTime;

    /**
     * 发货结束时间 单位 毫秒
     */
    public long shipEndTime;

    /**
     * 活动价格
     */
    public float actPrice;

    /**
     * 目标金额
     */
    public float targetAmount;

    /**
     * 进度百分比
     */
    public int progressPercentage;

    /**
     * 预约人数
     */
    public int reserveUserCount;

    /**
     * 支持人数
     */
    public int supportUserCount;

    public int purchaseHandleType;

    /**
     * 是否赢得抽奖
     */
    public boolean isWinner;

    /**
     * 是否支持小额
     */
    public boolean smallAmountSupport;

    /**
     * 预约用户是否获得奖品
     */
    public boolean isReserveActAward;

    /**
     * 预约用户的预约活动是否开始
     */
    public boolean isReserveActStart;

    /**
     * 用户是否抽中奖品
     */
    public boolean isAwardPrize;

    /**
     * 产品上架
     */
    public boolean isSpuShelfUp;

    public boolean isSmallSupport;

    public String actCode = "";

    public String actName = "";

    public String productId = "";

    public String productName = "";

    public String displaySkuId = "";

    public String displaySkuName = "";

    public String productUrl = "";

    public float originPrice;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * Singular and plural day labels, which are both set on the first getTimeWrapStr call that
     * gets non-empty text.
     */
    private String mDayStr;

    private String mDaysStr;

    public String getLeftTimeStr(Context context) {
        // Milliseconds left until endTime by server time; the value turns negative after the end
        // and is passed to PriceFormatter unchanged.
        long leftTime = endTime - ServerTimeManager.getInstance().getServerTime();
        return PriceFormatter.formatLeftTime(context, leftTime);
    }

    public String getStartDateWrapStr() {
        // Moves the part after each ", " of the formatted start onto its own line.
        return PriceFormatter.formatDateTime(startTime).replace(", ", "\n");
    }

    public static class WinnerList {
        public String userId = "";
        public String userName = "";
        public String avatarUrl = "";
    }

    public String getTimeWrapStr(Context mContext, long timeSecond) {
        String timeStr = PriceFormatter.formatCountDown(mContext, timeSecond);
        // Returns before any resources are read when the formatter produces empty text.
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        if (TextUtils.isEmpty(mDayStr)) {
            mDayStr = mContext.getResources().getString(R.string.store_day);
            mDaysStr = mContext.getResources().getString(R.string.store_days);
        }

        // The plural label is tried first, and at most one label form gets a line break appended
        // after each of its occurrences.
        if (timeStr.contains(mDaysStr)) {
            timeStr = timeStr.replace(mDaysStr, mDaysStr + "\n");
        } else if (timeStr.contains(mDayStr)) {
            timeStr = timeStr.replace(mDayStr, mDayStr + "\n");
        }
        return timeStr;
    }
}
