/*
 * Holds one delivery tracking record and builds its single display line from the remark and the
 * address.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

/**
 * One step of a delivery: when, what, and where.
 */
public class SelfLogisticsQueryEntity {
    public String acceptTime;
    public String remark;
    public String acceptAddress;

    public SelfLogisticsQueryEntity() {
    }

    public String getRemarkAndAddress() {
        String remarkText = remark == null ? "" : remark;
        // A null remark becomes empty, and an empty address adds no trailing space; e.g. remark
        // "Shipped" with address "Hub" gives "Shipped Hub".
        return TextUtils.isEmpty(acceptAddress) ? remarkText : remarkText + " " + acceptAddress;
    }
}
