/*
 * An overlay that shows a loading spinner, an empty-data message or an error panel, chosen by an
 * int state in showWithState, where every set and show alias ends. State 4 hides the whole overlay
 * so the content beneath shows. A value outside 1 to 4 hides all three children but leaves the
 * overlay itself visible and empty.
 */
package com.lanmenix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page's state overlay: 1 loading, 2 empty, 3 error (with a retry view), 4 content (hidden).
 */
public class LoadBaseView extends FrameLayout {
    private final ProgressBar mLoadingView;
    private final TextView mNoDataView;
    private final LinearLayout mErrorView;
    private final TextView mErrorTryView;

    public LoadBaseView(Context context) {
        this(context, null);
    }

    public LoadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mNoDataView = new TextView(context);
        mNoDataView.setGravity(Gravity.CENTER);
        mErrorView = new LinearLayout(context);
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorTryView = new TextView(context);
        // The retry view shows the platform's ok string, and callers reach it through
        // getErrorTryView to set its listener or text.
        mErrorTryView.setText(android.R.string.ok);
        mErrorView.addView(mErrorTryView);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mLoadingView, center);
        // The copies give each child its own params instance, so changing one child's params
        // leaves the others alone.
        addView(mNoDataView, new LayoutParams(center));
        addView(mErrorView, new LayoutParams(center));
        // Starts in state 4, so the overlay stays hidden until a caller sets another state.
        showWithState(4);
    }

    public void showWithState(int state) {
        mLoadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        mNoDataView.setVisibility(state == 2 ? VISIBLE : GONE);
        mErrorView.setVisibility(state == 3 ? VISIBLE : GONE);
        // For example, state 3 hides the spinner and the empty text, shows the error panel and
        // keeps the overlay visible.
        setVisibility(state == 4 ? GONE : VISIBLE);
    }

    public void setState(int state) {
        showWithState(state);
    }

    public void setLoadState(int state) {
        showWithState(state);
    }

    public void setStatus(int state) {
        showWithState(state);
    }

    public void setViewState(int state) {
        showWithState(state);
    }

    public void showState(int state) {
        showWithState(state);
    }

    public void setNoDataView(int drawableRes, String text) {
        // The drawable is placed above the text, and a drawableRes of 0 removes it.
        mNoDataView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        mNoDataView.setText(text);
    }

    public void setNoDataInfo(int drawableRes, String text) {
        setNoDataView(drawableRes, text);
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getNoDataView() {
        return mNoDataView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getErrorTryView() {
        return mErrorTryView;
    }
}
