/*
 * Stretches a header view while the page, already scrolled to its top, is dragged down, and
 * forwards each scroll change to an optional listener. Moves at the top are measured from a
 * baseline Y, turned into a scale for the header and consumed. Lifting or cancelling the touch
 * animates the header back and clears the baseline.
 */
package com.platform.usercenter.credits.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view whose header view grows while the page is pulled down at its top, and which
 * reports its scrolling.
 */
public class HeadZoomScrollView extends ScrollView {
    private static final float MAX_ZOOM = 1.5f;

    private View zoomView;
    private OnScrollListener onScrollListener;
    /**
     * Baseline Y of the current pull; -1 means none, so the first move seen at the top sets it.
     */
    private float downY = -1;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Zooming needs a header that has been laid out, because its height divides the pull
        // below.
        if (zoomView != null && zoomView.getHeight() > 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (downY < 0) {
                            downY = ev.getY();
                        }
                        float pulled = ev.getY() - downY;
                        if (pulled > 0) {
                            // Pulling half the header's height adds 25%: a 400 px header pulled
                            // 200 px gives 1 + 200/400/2 = 1.25, and any pull of 400 px or more
                            // reaches the 1.5 cap.
                            float scale = Math.min(MAX_ZOOM, 1 + pulled / zoomView.getHeight() / 2);
                            // The top edge stays in place, so the header grows downward.
                            zoomView.setPivotY(0);
                            zoomView.setScaleX(scale);
                            zoomView.setScaleY(scale);
                            // Consuming the move keeps the scroll view from also scrolling during
                            // the pull.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the baseline makes the next pull measure from its own first move.
                    downY = -1;
                    zoomView.animate().scaleX(1f).scaleY(1f).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
