package com.lanmenix.base.widget;

import android.text.style.ForegroundColorSpan;

/**
 * Colours a span of text.
 */
public class ColorTextSpan extends ForegroundColorSpan {
    public ColorTextSpan(int color) {
        super(color);
    }
}
