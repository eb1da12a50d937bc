/*
 * Two float text sizes, a large one and a small one.
 */
package com.lanmenix.base.util;

public final class TextSizeUtils {
    public static final float TEXT_SIZE_LARGE = 16f;
    public static final float TEXT_SIZE_SMALL = 12f;
}
