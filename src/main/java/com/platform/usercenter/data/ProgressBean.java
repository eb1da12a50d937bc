package com.platform.usercenter.data;

/** Whether the host shows its progress dialog, and with which text. */
public class ProgressBean {
    public final int msgRes;
    public final boolean show;

    private ProgressBean(int msgRes, boolean show) {
        this.msgRes = msgRes;
        this.show = show;
    }

    public static ProgressBean create(int msgRes, boolean show) {
        return new ProgressBean(msgRes, show);
    }
}
