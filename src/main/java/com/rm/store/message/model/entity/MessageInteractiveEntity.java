package com.rm.store.message.model.entity;

/**
 * An activity or interaction message and where a tap on it leads; redirectType is a number.
 */
public class MessageInteractiveEntity {
    public String messageId;
    public String redirectType;
    public String resource;
    public String extra;
    public long pushTime;
    public String eventTitle;
    public String eventMessage;
    public String eventImage;

    public String getExtra() {
        return extra;
    }
}
