/*
 * Holds one product row of the review list. getColorName returns an empty string when the color is
 * null or empty.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * A product of an order that waits for its review.
 */
public class MyReviewsEntity extends RecommendEntity {
    public String skuImageUrl;
    public String skuSpec;
    public String productName;
    public String color;
    public String orderNo;
    public long orderTime;
    public String skuId;
    public String productId;

    public MyReviewsEntity() {
    }

    public String getColorName() {
        return TextUtils.isEmpty(color) ? "" : color;
    }
}
