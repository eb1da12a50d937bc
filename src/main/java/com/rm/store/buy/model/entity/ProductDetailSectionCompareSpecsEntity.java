/*
 * Holds the data for a spec-by-spec comparison of two products. compareSpuEntity holds the left
 * and right product lists. compareListEntities holds one row per spec, each with a title and a
 * left and a right value. The row list starts empty rather than null.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The specification comparison section of the overview: this product against another, spec by
 * spec.
 */
public class ProductDetailSectionCompareSpecsEntity extends ProductDetailSectionEntity {
    public String productId = "";
    /**
     * Has no default, so it stays null unless the reply fills it.
     */
    public CompareSpu compareSpuEntity;
    public List<CompareItem> compareListEntities = new ArrayList<>();

    public static class CompareSpu {
        public List<SpuInfo> spuInfoListLeft;
        public List<SpuInfo> spuInfoListRight;
    }

    public static class SpuInfo {
        public String productId = "";
        public String productName = "";
        public String imageUrl = "";
        public float price;
    }

    public static class CompareItem {
        public String title = "";
        public String leftValue = "";
        public String rightValue = "";
    }
}
