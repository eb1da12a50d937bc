/*
 * Status codes sent with each pay-start statistic event; each constant pairs that code string,
 * which its name repeats, with a readable description.
 */
package com.oplus.pay.opensdk.statistic.model;

/** Status codes of the pay start, reported with each statistic event. */
public enum TransactionProcessStatusCodes {
    CODE_00_000_0000("00_000_0000", "pay started"),
    CODE_00_000_0001("00_000_0001", "pay started in the EU region"),
    CODE_00_000_0002("00_000_0002", "server host lookup needed");

    private final String statusCode;
    private final String desc;

    TransactionProcessStatusCodes(String statusCode, String desc) {
        this.statusCode = statusCode;
        this.desc = desc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDesc() {
        return desc;
    }
}
