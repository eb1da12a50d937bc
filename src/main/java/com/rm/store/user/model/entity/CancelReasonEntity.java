package com.rm.store.user.model.entity;

/**
 * A reason the user can give for cancelling an order.
 */
public class CancelReasonEntity {
    public String reason;
    public int reasonType;
}
