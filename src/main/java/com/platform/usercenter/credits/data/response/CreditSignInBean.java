package com.platform.usercenter.credits.data.response;

/** Today's sign-in state of the signed-in user. */
public class CreditSignInBean {
    /** 1: signed in today. */
    public int todayStatus;
    public long amount;
    public int nextRoundCredit;
}
