/*
 * Wraps SwipeRefreshLayout with its own listener type and a stop method.
 */
package com.lanmenix.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around one scrolling child.
 */
public class XRefreshView extends SwipeRefreshLayout {

    public interface XRefreshViewListener {
        void onRefresh();
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        // Adapts the listener to SwipeRefreshLayout's callback; passing null clears it.
        setOnRefreshListener(listener == null ? null : listener::onRefresh);
    }

    /**
     * Hides the spinner; call it when the refresh work ends, whether or not it succeeded.
     */
    public void stopRefresh() {
        setRefreshing(false);
    }
}
