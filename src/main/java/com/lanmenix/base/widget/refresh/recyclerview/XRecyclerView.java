/*
 * Builds a SwipeRefreshLayout holding a RecyclerView, with both filling this FrameLayout. Pulling
 * down calls the listener's onRefresh, and scrolling down to the bottom calls onLoad through
 * loadMore. Three flags gate loading: mIsCanLoadmore is set by the caller, mIsLoading is set when
 * onLoad fires and cleared by stopLoadMore, and mIsEnd takes the isEnd argument of a successful
 * stop call. Each onLoad has to be answered by stopLoadMore or loadMoreComplete, or no further
 * load starts.
 */
package com.lanmenix.base.widget.refresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list with pull-to-refresh and, when enabled, load-more at its end. The stop calls end the
 * refresh or load; their second argument says whether the list has reached its last page.
 */
public class XRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private XRecyclerViewListener mListener;
    private boolean mIsCanLoadmore = true;
    private boolean mIsLoading;
    private boolean mIsEnd;

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoad();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) once the list can no longer scroll
                // down, that is, at its bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // No load starts while one is in flight, after the last page, during a pull refresh, when
        // loading is disabled, or when there is no listener.
        if (mIsCanLoadmore && !mIsLoading && !mIsEnd && !mRefreshLayout.isRefreshing() && mListener != null) {
            mIsLoading = true;
            mListener.onLoad();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setIsCanLoadmore(boolean isCanLoadmore) {
        mIsCanLoadmore = isCanLoadmore;
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh(boolean isSuccess, boolean isEnd) {
        mRefreshLayout.setRefreshing(false);
        // A failed refresh keeps the previous end flag. A successful one with isEnd false clears
        // it, so loading at the bottom works again.
        if (isSuccess) {
            mIsEnd = isEnd;
        }
    }

    public void stopLoadMore(boolean isSuccess, boolean isEnd) {
        mIsLoading = false;
        if (isSuccess) {
            mIsEnd = isEnd;
        }
    }

    public void refreshComplete(boolean isSuccess, boolean isEnd) {
        stopRefresh(isSuccess, isEnd);
    }

    public void loadMoreComplete(boolean isSuccess, boolean isEnd) {
        stopLoadMore(isSuccess, isEnd);
    }
}
