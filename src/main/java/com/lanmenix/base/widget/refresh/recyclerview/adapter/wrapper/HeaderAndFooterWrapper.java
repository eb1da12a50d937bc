/*
 * Wraps an inner adapter and puts header views before its rows. Positions below the header count
 * are headers; the rest are shifted down by that count and handed to the inner adapter.
 */
package com.lanmenix.base.widget.refresh.recyclerview.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above an adapter's rows; convert gets positions that count the headers.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 100000;
    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Header i gets type 100000 + i. With 2 headers, position 1 gives 100001, and position 5
        // asks the inner adapter for the type at 3. The split holds only while inner types stay
        // below 100000.
        return position < mHeaderViews.size() ? TYPE_HEADER + position
                : mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding because their view already exists.
        if (position >= mHeaderViews.size()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }
}
