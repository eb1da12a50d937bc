/*
 * Handles rows whose adapterType is 5 by inflating a transition layout and binding nothing, so the
 * row stays a static divider-like view.
 */
package com.rm.store.user.view.adapter;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

public class TransitionItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
    public static final int TYPE_TRANSITION = 5;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.store_item_coupons_rpass_transition;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
        // Matches on the same value as TYPE_TRANSITION.
        return item.adapterType == 5;
    }
}
