/*
 * Builds a vertical list of child rows for an order product's extra items, such as gifts and
 * add-ons, one inflated row per MyOrderProductSkuAdditionEntity. setShowSkuCover picks a layout
 * with a cover image, colour and struck-through origin price, or a plain layout, and
 * setAdditionItemClickListener sets one shared click listener. Both must be called before
 * setAdditionItems, because rows read them only when they are built. Each row is tagged with its
 * entity, so the shared listener can tell which item was tapped.
 */
package com.rm.store.user.view.widget;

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
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.model.entity.MyOrderProductSkuAdditionEntity;

import java.util.List;

public class MyOrderProductAdditionView extends LinearLayout {
    private View.OnClickListener itemClickListener;
    private boolean showSkuCover;

    public MyOrderProductAdditionView(Context context) {
        this(context, null);
    }

    private View createItemView(MyOrderProductSkuAdditionEntity addition) {
        TextView tvSkuName;
        TextView tvSkuPrice;
        TextView tvSkuCount;
        View itemView;
        // Both layouts use the same ids for name, price and count, so the shared code after this
        // branch can bind either one.
        if (this.showSkuCover) {
            View coverItemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut_child_two, this, false);
            ImageView ivCover = (ImageView) coverItemView.findViewById(R.id.iv_sku_cover);
            TextView tvColor = (TextView) coverItemView.findViewById(R.id.tv_sku_color);
            TextView coverSkuName = (TextView) coverItemView.findViewById(R.id.tv_sku_name);
            TextView tvPrice = (TextView) coverItemView.findViewById(R.id.tv_sku_price);
            TextView tvCount = (TextView) coverItemView.findViewById(R.id.tv_sku_count);
            ImageLoader.getInstance().loadImage(getContext(), addition.imageUrl, ivCover);
            tvColor.setText(addition.getColorName());
            // 8 is View.GONE and 0 is View.VISIBLE; the colour label is hidden when the colour
            // field is empty.
            tvColor.setVisibility(TextUtils.isEmpty(addition.color) ? 8 : 0);
            TextView tvSkuOriginPrice = (TextView) coverItemView.findViewById(R.id.tv_sku_origin_price);
            tvSkuOriginPrice.setVisibility(addition.hasOriginPrice() ? 0 : 8);
            // 17 combines Paint.STRIKE_THRU_TEXT_FLAG (16) and Paint.ANTI_ALIAS_FLAG (1), so the
            // origin price is drawn crossed out.
            tvSkuOriginPrice.getPaint().setFlags(17);
            String originPrice = String.format(getResources().getString(R.string.store_sku_price), addition.currencySymbol, PriceFormatter.formatPrice(addition.getOriginPrice()));
            tvSkuOriginPrice.setText(originPrice);
            tvSkuName = coverSkuName;
            tvSkuPrice = tvPrice;
            tvSkuCount = tvCount;
            itemView = coverItemView;
        } else {
            View plainItemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut_child_one, this, false);
            TextView plainSkuName = (TextView) plainItemView.findViewById(R.id.tv_sku_name);
            TextView plainPrice = (TextView) plainItemView.findViewById(R.id.tv_sku_price);
            TextView plainCount = (TextView) plainItemView.findViewById(R.id.tv_sku_count);
            tvSkuName = plainSkuName;
            tvSkuPrice = plainPrice;
            tvSkuCount = plainCount;
            itemView = plainItemView;
        }
        // The tag lets the shared click listener read the entity from the clicked view.
        itemView.setTag(addition);
        View.OnClickListener onClickListener = this.itemClickListener;
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener);
        }
        TextView tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        // Item type 4 shows the SKU name; every other type shows the product name.
        tvSkuName.setText(addition.itemType == 4 ? addition.skuName : addition.productName);
        String price = String.format(getResources().getString(R.string.store_sku_price), addition.currencySymbol, PriceFormatter.formatPrice(addition.nowPrice));
        tvSkuPrice.setText(price);
        tvSkuCount.setText("x " + String.valueOf(addition.skuCount));
        // Type 2 is labelled as a gift and type 3 as an add-on; every other type hides the label.
        if (addition.itemType == 2) {
            tagView.setText(getResources().getString(R.string.store_gift));
            tagView.setVisibility(View.VISIBLE);
        } else if (addition.itemType == 3) {
            tagView.setText(getResources().getString(R.string.store_add_ons));
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * -1 is MATCH_PARENT, -2 is WRAP_CONTENT, and orientation 1 is VERTICAL; existing params are
     * reused so other fields set from XML are kept.
     */
    private void initLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
        setOrientation(1);
    }

    public void setAdditionItems(List<MyOrderProductSkuAdditionEntity> additionEntityList) {
        // Cleared first, so each call replaces the earlier rows instead of adding to them.
        removeAllViews();
        if (additionEntityList == null || additionEntityList.size() == 0) {
            // A null or empty list hides the view; a non-empty list leaves visibility unchanged.
            setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < additionEntityList.size(); i++) {
            addView(createItemView(additionEntityList.get(i)));
        }
    }

    public void setAdditionItemClickListener(View.OnClickListener addditionItemClickListener) {
        this.itemClickListener = addditionItemClickListener;
    }

    /**
     * Turning covers off adds top padding, but turning them back on does not remove it.
     */
    public void setShowSkuCover(boolean showChildSkuCover) {
        this.showSkuCover = showChildSkuCover;
        if (!showChildSkuCover) {
            int pdHor = getResources().getDimensionPixelSize(com.lanmenix.base.R.dimen.dp_10);
            setPadding(0, pdHor, 0, 0);
        }
    }

    public MyOrderProductAdditionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderProductAdditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cover rows are the default until setShowSkuCover(false) is called.
        this.showSkuCover = true;
        initLayout();
    }
}
