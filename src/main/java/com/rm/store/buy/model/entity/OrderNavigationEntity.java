/*
 * One step in an order's status timeline, holding its label, a timestamp in milliseconds, whether
 * it is highlighted, and whether the date or only the time is shown.
 */
package com.rm.store.buy.model.entity;

/**
 * description ： 订单流转 Bean
 */
public class OrderNavigationEntity {

    public OrderNavigationEntity(String name, long time, int type, boolean isSelect) {
        this.name = name;
        this.time = time;
        this.isSelect = isSelect;
        this.type = type;
    }

    public OrderNavigationEntity() {
    }

    /**
     * 流转名称
     */
    public String name = "";
    /**
     * 流转时间点
     * 毫秒
     */
    public long time;
    /**
     * 是否选中
     */
    public boolean isSelect;

    /**
     * 日期类型
     * 1：全部 会显示日期和时间
     * 2：只显示时间
     */
    public int type;
}
