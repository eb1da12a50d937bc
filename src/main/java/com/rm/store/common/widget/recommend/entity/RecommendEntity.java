package com.rm.store.common.widget.recommend.entity;

import java.util.List;

/**
 * A recommended product, also the base of list rows that mix with them (adapterType).
 */
public class RecommendEntity {
    public int adapterType;
    public int index;
    public String spuId;
    public String spuName;
    public String shortDesc;
    public String imageUrl;
    public float price;
    public float offPrice;
    public List<String> labels;

    public float getOriginPrice() {
        return price + offPrice;
    }

    public String getLabel1() {
        return labels != null && labels.size() > 0 ? labels.get(0) : "";
    }

    public String getLabel2() {
        return labels != null && labels.size() > 1 ? labels.get(1) : "";
    }

    /**
     * Copies the product of source into target, which is at position index among the products.
     */
    public static RecommendEntity copyFromRecommend(RecommendEntity target, RecommendEntity source, int index) {
        target.index = index;
        target.spuId = source.spuId;
        target.spuName = source.spuName;
        target.shortDesc = source.shortDesc;
        target.imageUrl = source.imageUrl;
        target.price = source.price;
        target.offPrice = source.offPrice;
        target.labels = source.labels;
        return target;
    }
}
