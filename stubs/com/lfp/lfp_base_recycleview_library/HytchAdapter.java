// Stand-in for the vendor's RecyclerView adapter library (not served): one layout per row, rows
// bound by convert(), and a DiffUtil-based setData().
package com.lfp.lfp_base_recycleview_library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lfp.lfp_base_recycleview_library.base.LfpViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class HytchAdapter<T> extends RecyclerView.Adapter<LfpViewHolder> {
    protected final Context mContext;
    private final int mLayoutId;
    protected List<T> mDatas;

    public HytchAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    protected abstract void convert(LfpViewHolder holder, T item, int position);

    public boolean areItemsTheSame(T oldItem, T newItem) {
        return oldItem == newItem;
    }

    public boolean areContentsTheSame(T oldItem, T newItem) {
        return oldItem == newItem;
    }

    public T getChangePayload(List<T> oldDatas, int oldItemPosition, List<T> newDatas, int newItemPosition) {
        return null;
    }

    /** Replaces the rows, updating only those that changed. */
    public void setData(List<T> newDatas) {
        final List<T> oldDatas = mDatas;
        mDatas = newDatas == null ? new ArrayList<>() : newDatas;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldDatas.size();
            }

            @Override
            public int getNewListSize() {
                return mDatas.size();
            }

            @Override
            public boolean areItemsTheSame(int o, int n) {
                return HytchAdapter.this.areItemsTheSame(oldDatas.get(o), mDatas.get(n));
            }

            @Override
            public boolean areContentsTheSame(int o, int n) {
                return HytchAdapter.this.areContentsTheSame(oldDatas.get(o), mDatas.get(n));
            }

            @Override
            public Object getChangePayload(int o, int n) {
                return HytchAdapter.this.getChangePayload(oldDatas, o, mDatas, n);
            }
        }).dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public LfpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LfpViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LfpViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
