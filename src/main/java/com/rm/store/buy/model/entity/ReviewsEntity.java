/*
 * Holds one review with its order, buyer, like and price data. The helper methods derive display
 * flags from these fields.
 */
package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A review of a product.
 */
public class ReviewsEntity {
    public String reviewsNo = "";
    public String productId = "";
    public String skuId = "";
    public String orderNo = "";
    public String skuImageUrl = "";
    public boolean isReviewed;
    public boolean isOrderScored;
    public long orderTime;
    public String productName = "";
    public String skuSpec = "";
    public String colorName = "";
    public String avatar = "";
    public String userName = "";
    public String content = "";
    public String nicknameLogoUrl = "";
    public String replyNum = "";
    public String firstOverviewUrl = "";
    public String shortDesc = "";
    public long reviewTime;
    public float score;
    /**
     * ReviewsHiddenPresent sets this to true and raises likeNum by one once a like request
     * succeeds.
     */
    public boolean isLike;
    public int likeState;
    public int likeNum;
    public float nowPrice;
    public float originPrice;
    public List<ReviewsTagEntity> reviewsLabelDtoList;

    public String getColorName() {
        return colorName;
    }

    /**
     * The level badge shows only when nicknameLogoUrl is non-empty; TextUtils.isEmpty treats both
     * null and "" as empty.
     */
    public boolean isShowLevel() {
        return !android.text.TextUtils.isEmpty(nicknameLogoUrl);
    }

    public float getOriginPrice() {
        return originPrice;
    }

    /**
     * True only when originPrice is above nowPrice, for example 999 over 899; equal prices give
     * false.
     */
    public boolean hasOriginPrice() {
        return originPrice > nowPrice;
    }
}
