package com.platform.usercenter.credits.data.response;

import java.util.List;

public class GetDailySignInfoData {
    public String signDesc;
    public List<RuleEntity> ruleList;
    /** 1: signed in today. */
    public int todayStatus;
    public long currentTime;
    public long amount;
    public int nextRoundCredit;
    /** The signed days (times) of this month. */
    public List<Long> continuousDate;

    /** A sign-in reward: the credit of one day of the series. */
    public static class RuleEntity {
        public String desc;
        public int credit;
    }
}
