/*
 * Holds four values, all set once by the constructor and kept as public, writable fields: two
 * flags, checked and planType, and two trace strings.
 */
package com.platform.usercenter.data;

public class AgreementResult {
    public boolean checked;
    public boolean planType;
    public String popShowTrace;
    public String dialogShowTrace;

    public AgreementResult(boolean checked, boolean planType, String popShowTrace, String dialogShowTrace) {
        this.checked = checked;
        this.planType = planType;
        this.popShowTrace = popShowTrace;
        this.dialogShowTrace = dialogShowTrace;
    }
}
