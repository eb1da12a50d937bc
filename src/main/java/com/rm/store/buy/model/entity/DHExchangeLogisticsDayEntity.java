package com.rm.store.buy.model.entity;

/**
 * A pick-up day of the exchange courier with its hour slots.
 */
public class DHExchangeLogisticsDayEntity {
    public long dayStartTime;
    public long datEndTime;
    public boolean isSelect;
    public java.util.ArrayList<DHExchangeLogisticsHourEntity> hourEntities;
}
