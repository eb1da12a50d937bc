/*
 * Binds each comparison item to one row of the given layout: the spec title and then the left and
 * right products' values.
 */
package com.rm.store.buy.view.adapter;

import android.content.Context;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductDetailSectionCompareSpecsEntity;

import java.util.List;

/**
 * The rows of a specification comparison: the spec, then both products' values.
 */
public class ProductDetailCompareSpecsAdapter extends CommonAdapter<ProductDetailSectionCompareSpecsEntity.CompareItem> {

    public ProductDetailCompareSpecsAdapter(Context context, int layoutId, List<ProductDetailSectionCompareSpecsEntity.CompareItem> datas) {
        // The layout must contain tv_title, tv_left and tv_right, which convert fills.
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ProductDetailSectionCompareSpecsEntity.CompareItem item, int position) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_left, item.leftValue);
        holder.setText(R.id.tv_right, item.rightValue);
    }
}
