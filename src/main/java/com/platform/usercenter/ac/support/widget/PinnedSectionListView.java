/*
 * Draws a copy of a section header at the top of the padded area, after the list's own rows, with
 * an optional thin shadow under it. The header shown is the one for the section that the first
 * visible row belongs to. The adapter marks header view types through PinnedSectionListAdapter.
 * pinnedView walks back from the first visible position to the nearest such row and caches the
 * built view with its position, rebuilding it only when that position changes.
 * setPinnedSectionEnable clears the cache, so the next draw fetches a fresh view.
 */
package com.platform.usercenter.ac.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header stays drawn at the top while the rows of its section scroll under
 * it. The adapter tells which view types are section headers.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Only adapters that implement this get a pinned header; with any other adapter nothing extra
     * is drawn.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private final Paint mShadowPaint = new Paint();
    private boolean mShadowVisible = true;
    private boolean mPinnedSectionEnable = true;
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 0x20 out of 0xFF, drawn as a 2-pixel band just below the header.
        mShadowPaint.setColor(Color.argb(0x20, 0, 0, 0));
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    public void setPinnedSectionEnable(boolean enable) {
        mPinnedSectionEnable = enable;
        // Dropping the cached view and its position forces pinnedView to ask the adapter again on
        // the next draw.
        mPinnedView = null;
        mPinnedPosition = -1;
        invalidate();
    }

    public boolean isPinnedSectionEnable() {
        return mPinnedSectionEnable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so that the pinned header paints over them.
        super.dispatchDraw(canvas);
        View pinned = pinnedView();
        if (pinned == null) {
            return;
        }
        canvas.save();
        // The header was laid out at (0, 0), so the canvas is moved to the list's padded content
        // corner before drawing it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinned.draw(canvas);
        if (mShadowVisible) {
            canvas.drawRect(0, pinned.getHeight(), pinned.getWidth(), pinned.getHeight() + 2, mShadowPaint);
        }
        canvas.restore();
    }

    /** The header of the section the first visible row belongs to, laid out for drawing. */
    private View pinnedView() {
        ListAdapter adapter = getAdapter();
        if (!mPinnedSectionEnable || !(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return null;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int section = -1;
        // Walks backwards from the first visible row and stops at the first pinned type, or after
        // checking position 0. For example, with headers at 0 and 5 and the first visible row at
        // 7, it checks 7, 6 and 5 and pins 5.
        for (int position = getFirstVisiblePosition(); position >= 0 && position < adapter.getCount(); position--) {
            if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
                section = position;
                break;
            }
        }
        if (section < 0) {
            return null;
        }
        // The cached view is kept unless the section changed. The old view is passed in as
        // convertView so the adapter can reuse it.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            // Measured at exactly the list's inner width and with free height, so the header takes
            // its natural height.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        return mPinnedView;
    }
}
