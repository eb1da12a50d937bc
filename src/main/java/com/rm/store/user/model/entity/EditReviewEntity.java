/*
 * Carries one review for commitReview: the order, product and SKU it covers, an overall score and
 * three service scores, the text, the image URLs and the chosen tags.
 */
package com.rm.store.user.model.entity;

import com.rm.store.buy.model.entity.ReviewsTagEntity;

import java.util.List;

/**
 * A review as it is sent. isAnonymous is 1 or 0.
 */
public class EditReviewEntity {
    public String orderNo;
    public String productId;
    public String skuId;
    public int score;
    public int isAnonymous;
    public int customerServiceScore;
    public int deliveryEfficiencyScore;
    public int distributionSatisfactionScore;
    public String content;
    public List<String> imageUrls;
    public List<ReviewsTagEntity> labelIds;
}
