package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A model of an old device brand, with its storage variants.
 */
public class ProductExchangeModelEntity {
    public String modelName = "";
    public List<ProductExchangeSkuEntity> skuEntities;
}
