/*
 * Renders the SKU rows of a deposit order confirmation as a vertical list. setData clears the
 * container and inflates one row per item of the entity's confirmItemList through createSkuView.
 * The entity's single currencySymbol is passed to every row, and a null entity or empty list hides
 * the whole view. Each row shows cover image, name, an optional description, count, price and an
 * optional saving line.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmenix.base.image.ImageLoader;
import com.rm.store.R;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailSkuEntity;
import com.rm.store.common.other.PriceFormatter;

public class DepositPlaceOrderProductView extends LinearLayout {
    public DepositPlaceOrderProductView(Context context) {
        super(context);
        setupLayout();
    }

    /**
     * 初始化 View 的 LayoutParams
     */
    private void setupLayout() {
        // During construction this is normally null, so new params with match-parent width and
        // wrap-content height are built; params that already exist are adjusted in place instead
        // of replaced.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    public DepositPlaceOrderProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public DepositPlaceOrderProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    /**
     * set data
     *
     * @param data 确认订单 sku 数据
     */
    public void setData(DepositPlaceOrderDetailEntity data) {
        // Clearing first means a second setData call replaces the rows instead of appending to
        // them, and the hidden case is also left without children.
        removeAllViews();
        if (data == null || data.confirmItemList == null || data.confirmItemList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (int i = 0; i < data.confirmItemList.size(); i++) {
                View createSkuView = createSkuView(data.confirmItemList.get(i), data.currencySymbol);
                addView(createSkuView);
            }
        }
    }

    /**
     * 创建 sku 布局
     *
     * @param currencySymbol 产品金额货币符号
     */
    private View createSkuView(DepositPlaceOrderDetailSkuEntity entity, String currencySymbol) {
        // Inflated against this container with attachToRoot false, so the row gets LinearLayout
        // params from this parent but is only added by the caller in setData.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.store_item_deposit_place_order_prodcut, this, false);
        // 封面
        ImageView skuCover = inflate.findViewById(R.id.iv_sku_cover);
        ImageLoader.getInstance().load(getContext(), entity.imageUrl, skuCover);
        // sku名
        TextView skuName = inflate.findViewById(R.id.tv_sku_name);
        skuName.setText(entity.productName);
        // 颜色存储
        TextView skuColorStorage = inflate.findViewById(R.id.tv_sku_color_storage);
        String descriptionStr = entity.getDescriptionStr();
        // A null or empty description hides the line, so rows without colour or storage details
        // take no space.
        if (TextUtils.isEmpty(descriptionStr)) {
            skuColorStorage.setVisibility(View.GONE);
        } else {
            skuColorStorage.setVisibility(View.VISIBLE);
            skuColorStorage.setText(descriptionStr);
        }
        // 数量
        TextView skuNum = inflate.findViewById(R.id.tv_sku_num);
        // A count of 2 gives the label "x 2".
        skuNum.setText("x " + entity.count);
        // 价格
        TextView skuPrice = inflate.findViewById(R.id.tv_sku_price);
        skuPrice.setText(String.format(getResources().getString(R.string.store_sku_price), currencySymbol, PriceFormatter.formatPrice(entity.price)));
        // 优惠
        TextView discount = inflate.findViewById(R.id.tv_discount);
        // A packagePrice of 0 hides the saving line; otherwise the saving is price minus
        // packagePrice, so price 100 and packagePrice 80 pass 20 to formatPrice.
        if (entity.packagePrice == 0) {
            discount.setVisibility(View.GONE);
        } else {
            discount.setVisibility(View.VISIBLE);
            discount.setText(String.format(getResources().getString(R.string.store_save_price_hint), currencySymbol, PriceFormatter.formatPrice(entity.price - entity.packagePrice)));
        }
        return inflate;
    }
}
