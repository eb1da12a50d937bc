package com.rm.store.buy.model.entity;

/**
 * The review score summary of a product.
 */
public class ReviewsScoreEntity {
    public float score;
    public int reviewsCount;
}
