package com.platform.usercenter.membersdk.visit;

public final class UcVisitConstant {
    /** The next page was reached by going back. */
    public static final String KEY_BACK_EVENT = "back";

    private UcVisitConstant() {
    }
}
