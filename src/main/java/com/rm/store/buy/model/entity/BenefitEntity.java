package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A benefit package: its main sku, the products it holds and its images.
 */
public class BenefitEntity {
    public String actCode = "";
    public String mainSkuId = "";
    public String title = "";
    public float originalPrice;
    public float price;
    public List<BenefitProductEntity> benefitPackageItemDtoList;
    public List<String> imageUrlList;

    public List<BenefitProductEntity> getBenefitPackageItemDtoList() {
        return benefitPackageItemDtoList == null ? new java.util.ArrayList<>() : benefitPackageItemDtoList;
    }

    /**
     * The images as rows of the screen (viewType 0).
     */
    public List<BenefitTypeEntity> getImageList() {
        List<BenefitTypeEntity> list = new java.util.ArrayList<>();
        if (imageUrlList != null) {
            for (String url : imageUrlList) {
                BenefitTypeEntity entity = new BenefitTypeEntity();
                entity.image = url;
                list.add(entity);
            }
        }
        return list;
    }
}
