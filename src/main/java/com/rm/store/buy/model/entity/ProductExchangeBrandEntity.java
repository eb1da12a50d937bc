package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The brand of the old device found by its IMEI, with its models.
 */
public class ProductExchangeBrandEntity {
    public String brandName = "";
    public List<ProductExchangeModelEntity> modelEntities;
}
