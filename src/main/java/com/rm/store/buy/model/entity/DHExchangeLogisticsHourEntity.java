package com.rm.store.buy.model.entity;

/**
 * A pick-up hour slot of the exchange courier.
 */
public class DHExchangeLogisticsHourEntity {
    public long startTime;
    public long endTime;
    public boolean isSelect;
}
