package com.rm.store.home.model.entity;

/**
 * The customer-service entry of a page type: where its chat page is.
 */
public class CustomerConfigEntity {
    public int pageType;
    public String customerServiceUrl;
}
