/*
 * Masks phone numbers and email addresses for display by keeping a few leading characters and the
 * tail, with four asterisks between them.
 */
package com.platform.usercenter.ac.utils;

import android.text.TextUtils;

public final class MaskUtil {
    private MaskUtil() {
    }

    /** 13812345678 → 138****5678; numbers under 7 digits are returned as they are. */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return mobile;
        }
        // The tail starts at length-4 but never before index 7, so 7 to 10 digits keep fewer than
        // four at the end: 1234567 gives 123****.
        return mobile.substring(0, 3) + "****" + mobile.substring(Math.max(mobile.length() - 4, 7));
    }

    /** abcdef@x.com → ab****@x.com. */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "****" + email.substring(at);
    }
}
