/*
 * The title row of a recommended-products list. The adapter picks this delegate for items whose
 * adapterType is 10001 and inflates the recommend-title layout, and convert only paints the row's
 * background with the stored colour.
 */
package delegate;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * The title row above recommended products (adapterType 10001).
 */
public class DividerItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
    /**
     * Starts at 0 (transparent) until setBackgroundColor is called, and each row bound afterwards
     * uses it.
     */
    private int mBackgroundColor;

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.store_item_recommend_title;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
        return item.adapterType == 10001;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity item, int position) {
        holder.itemView.setBackgroundColor(mBackgroundColor);
    }
}
