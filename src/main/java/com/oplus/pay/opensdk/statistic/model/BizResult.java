/*
 * The outcome a statistic event reports, as its lowercase value string.
 */
package com.oplus.pay.opensdk.statistic.model;

public enum BizResult {
    SUCCESS("success"),
    ERROR("error");

    private final String value;

    BizResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
