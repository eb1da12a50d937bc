/*
 * Loose shape checks for phone numbers and emails; null or empty input always gives false.
 */
package com.platform.usercenter.ac.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class PatternUtils {
    /**
     * Allows 5 to 15 digits only, so a plus sign, spaces or dashes fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{5,15}$");
    /**
     * Needs one '@', no whitespace, and a dot after the '@' with characters on both sides of it.
     */
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private PatternUtils() {
    }

    public static boolean isMobileNum(String s) {
        return !TextUtils.isEmpty(s) && MOBILE.matcher(s).matches();
    }

    public static boolean matchEmailSimple(String s) {
        return !TextUtils.isEmpty(s) && EMAIL.matcher(s).matches();
    }
}
