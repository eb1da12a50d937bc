package com.rm.store.message.model.entity;

/**
 * The customer-service entry a message leads to: the page type of its chat.
 */
public class MessageInteractionCustomerServiceExtraEntity {
    public int pageType;
}
