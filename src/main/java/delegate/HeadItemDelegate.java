/*
 * The half-width product card of a recommended-products list, chosen for items whose adapterType
 * is 10002. convert paints the stored background colour, loads the cover image through the
 * activity, sets the product name, and fills the price string resource with the currency symbol
 * and the formatted price.
 */
package delegate;

import android.app.Activity;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * A recommended product at half the list's width (adapterType 10002).
 */
public class HeadItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
    /**
     * The activity is used both as the image-loading context and for reading the price format
     * string.
     */
    protected final Activity mActivity;
    private int mBackgroundColor;

    public HeadItemDelegate(Activity activity) {
        mActivity = activity;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.store_item_recommend_product;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
        return item.adapterType == 10002;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity item, int position) {
        holder.itemView.setBackgroundColor(mBackgroundColor);
        ImageLoader.get().load(mActivity, item.imageUrl, holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_title, item.spuName);
        // The store_sku_price resource is given two arguments: the currency symbol first, then the
        // formatted price.
        holder.setText(R.id.tv_sku_price, String.format(mActivity.getString(R.string.store_sku_price),
                CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(item.price)));
    }
}
