/*
 * Draws a right-pointing chevron as two round-capped lines that fill the view. The setters change
 * the paint's colour or stroke width and redraw, and the defaults are black at width 2.
 */
package com.lanmenix.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A right-pointing chevron drawn in the colour and line width set on it.
 */
public class ArrowView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFF000000);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width doubles as an inset that keeps the round caps inside the view's bounds.
        float inset = mPaint.getStrokeWidth();
        float w = getWidth();
        float h = getHeight();
        // The lines run from the top at a quarter of the width to the middle point at three
        // quarters, then back down to the bottom; a 40 by 40 view with width 2 gives (10,2) to
        // (28,20) to (10,38).
        canvas.drawLine(w / 4, inset, w * 3 / 4 - inset, h / 2, mPaint);
        canvas.drawLine(w * 3 / 4 - inset, h / 2, w / 4, h - inset, mPaint);
    }
}
