/*
 * Specialises the delegate adapter to one row layout. The constructor registers a single delegate
 * that takes every item and hands binding to the subclass's convert. Because this delegate sits at
 * index 0, every row gets view type 0 unless a later-added delegate claims it.
 */
package com.lanmenix.base.widget.refresh.recyclerview.adapter;

import android.content.Context;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;

import java.util.List;

/**
 * A one-layout adapter: convert fills each row.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
