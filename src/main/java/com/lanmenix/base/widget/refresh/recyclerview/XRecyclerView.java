package com.lanmenix.base.widget.refresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for the next page when it is scrolled to its end (while more
 * can be loaded and no load is running) and for a new first page on refresh. stopRefresh and
 * stopLoadMore end a request and say whether there is more to load.
 */
public class XRecyclerView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private XRecyclerViewListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mHasMore = true;
    private boolean mLoading;

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoad();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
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

    public void setIsCanLoadmore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        mListener = listener;
    }

    /**
     * Asks for a new first page.
     */
    public void refresh() {
        if (mListener != null) {
            mLoading = true;
            mListener.onRefresh();
        }
    }

    /**
     * Asks for the next page when more can be loaded and no request is running.
     */
    public void loadMore() {
        if (mListener != null && mCanLoadMore && mHasMore && !mLoading) {
            mLoading = true;
            mListener.onLoad();
        }
    }

    public void stopRefresh(boolean success, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
    }

    public void stopLoadMore(boolean success, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
    }

    public void refreshComplete() {
        mLoading = false;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }
}
