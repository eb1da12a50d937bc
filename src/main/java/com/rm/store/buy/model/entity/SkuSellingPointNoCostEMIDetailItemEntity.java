/*
 * Holds one bank's no-cost EMI entry: bank name and logo, the maximum interest-free period and
 * per-principal amount, its instalment rows, and an isExpand flag.
 */
package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * 商品详情 - 卖点信息无息分期-分期单条实体
 */
public class SkuSellingPointNoCostEMIDetailItemEntity {

    /**
     * 银行名称
     */
    public String bankName = "";
    /**
     * 银行logo
     */
    public String bankImage = "";
    /**
     * 最多支持免息期数
     */
    public int maxFreeInterestPeriod;

    public float maxPerPrincipalAmount;
    /**
     * 分期列表
     */
    public List<SkuSellingPointNoCostEMIDetailItemContentEntity> instalments;

    public boolean isExpand;
}
