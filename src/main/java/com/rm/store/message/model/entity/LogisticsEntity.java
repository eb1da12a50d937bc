package com.rm.store.message.model.entity;

/**
 * A delivery message: the order it is about, what it says, and where a tap on it leads.
 */
public class LogisticsEntity {
    public String messageId;
    public String redirectType;
    public String resource;
    public String extra;
    public long orderPushTime;
    public String orderName;
    public String pushMessage;
    public String orderImage;

    public String getExtra() {
        return extra;
    }

    public long getOrderPushTime() {
        return orderPushTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public String getOrderImage() {
        return orderImage;
    }
}
