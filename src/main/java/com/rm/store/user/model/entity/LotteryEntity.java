package com.rm.store.user.model.entity;

/**
 * Whether a review earns a lottery draw, and the page of the draw.
 */
public class LotteryEntity {
    public boolean isShow;
    public String lotteryUrl;
}
