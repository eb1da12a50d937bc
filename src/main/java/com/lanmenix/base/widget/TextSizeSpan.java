package com.lanmenix.base.widget;

import android.text.style.AbsoluteSizeSpan;

/**
 * Sets the text size of a span, in px.
 */
public class TextSizeSpan extends AbsoluteSizeSpan {
    public TextSizeSpan(int px) {
        super(px);
    }
}
