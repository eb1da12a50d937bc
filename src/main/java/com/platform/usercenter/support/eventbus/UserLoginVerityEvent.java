package com.platform.usercenter.support.eventbus;

/** The answer of a second-verification page: what it verified and the ticket it issued. */
public class UserLoginVerityEvent {
    public final String verifyOperateType;
    public final String ticketNo;

    public UserLoginVerityEvent(String verifyOperateType, String ticketNo) {
        this.verifyOperateType = verifyOperateType;
        this.ticketNo = ticketNo;
    }
}
