package com.rm.store.buy.model.entity;

/**
 * A combination offer of a sku.
 */
public class SkuComboEntity {
    public String comboName = "";
}
