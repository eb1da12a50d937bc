package com.platform.usercenter.credits.data.response;

/** A promotion dialog of the sign page and how often it may show. */
public class GetFlipDialogData {
    public String ssoid;
    public String id;
    public int fixedPreDay;
    public int fixedTimes;
    public long serverTime;
    public long startTime;
    public long endTime;
    public String frequencyType;
    public String content;
    public String buttonContent;
    public LinkDataCredit linkInfo;
}
