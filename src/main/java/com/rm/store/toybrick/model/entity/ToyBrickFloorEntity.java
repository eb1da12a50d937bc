package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * A floor of an activity page: images, coupons, or a count-down (ms left) to the page's next stage.
 */
public class ToyBrickFloorEntity {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_COUPON = 2;
    public static final int TYPE_COUNT_DOWN = 3;

    public int floorType;
    public String title;
    public List<ToyBrickImageEntity> images;
    public List<ToyBrickCommonCouponEntity> coupons;
    public long countDownTime;
}
