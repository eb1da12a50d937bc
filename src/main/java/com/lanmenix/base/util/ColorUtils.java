package com.lanmenix.base.util;

/**
 * Text sizes (sp) and colours shared by the store's price and tag views.
 */
public final class ColorUtils {
    public static final float smallPriceTextSize = 12f;
    public static final float priceTextSize = 18f;
    public static final float contentTextSize = 14f;
    public static final float DEFAULT_TEXT_SIZE = 14f;
    public static final float TEXT_SIZE_EMPHASIS = 16f;
    public static final float TEXT_SIZE_DEFAULT = 14f;
    public static final int TAG_TEXT_SIZE = 12;
    public static final int HINT_COLOR = android.R.color.darker_gray;
}
