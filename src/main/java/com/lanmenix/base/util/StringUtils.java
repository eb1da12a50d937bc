/*
 * Wraps TextUtils: null and "" both count as empty, and equals treats two nulls as equal.
 */
package com.lanmenix.base.util;

import android.text.TextUtils;

public final class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
