/*
 * Contract for one kind of row: its layout id, whether it takes a given item, and how it fills the
 * row.
 */
package com.lanmenix.base.widget.refresh.recyclerview.adapter.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
