/*
 * Vertical layout that shows the product behind a review as one tappable card. The card has a
 * cover image, name, short description, current price and an optional struck-through original
 * price. setData replaces any earlier card, and tapping the card opens the product detail screen
 * for that product id.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmenix.base.image.ImageLoader;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

public class ReviewsDetailProductView extends LinearLayout {

    private String priceFormat;

    public ReviewsDetailProductView(Context context) {
        super(context);
        init();
    }

    public ReviewsDetailProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewsDetailProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Format string with two slots, the currency symbol and then the formatted price; both
        // price lines use it.
        priceFormat = getResources().getString(R.string.store_sku_price);
    }

    private void onProductClick(ReviewsEntity reviewsEntity, View view) {
        // The context is cast to Activity, so the view must be inflated with an Activity context
        // or the tap throws ClassCastException.
        ProductDetailActivity.start((Activity) getContext(), reviewsEntity.productId, "");
    }

    private void addProductItem(ReviewsEntity reviewsEntity) {
        // The item is inflated with this as parent but not attached, so its layout params apply
        // before addView below.
        final View childView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_reviews_detailt_product_view, this, false);
        ImageView ivCover = childView.findViewById(R.id.iv_cover);
        ImageLoader.get().load(getContext(), reviewsEntity.firstOverviewUrl, ivCover);
        TextView tvTitle = childView.findViewById(R.id.tv_title);
        TextView tvDescription = childView.findViewById(R.id.tv_description);
        TextView tvPrice = childView.findViewById(R.id.tv_price);
        TextView tvPriceDel = childView.findViewById(R.id.tv_price_del);
        tvTitle.setText(reviewsEntity.productName);
        childView.setOnClickListener(v -> onProductClick(reviewsEntity, v));
        tvDescription.setText(reviewsEntity.shortDesc);
        tvPrice.setText(String.format(priceFormat, CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(reviewsEntity.nowPrice)));
        tvPriceDel.setText(String.format(priceFormat, CurrencyManager.get().getCurrencySymbol(), PriceFormatter.formatPrice(reviewsEntity.getOriginPrice())));
        // setFlags replaces the paint's existing flags with just strike-through and anti-aliasing.
        tvPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        tvPriceDel.setVisibility(reviewsEntity.hasOriginPrice() ? VISIBLE : GONE);
        addView(childView);
    }

    public void setData(ReviewsEntity reviewsEntity) {
        // A null entity leaves whatever card is already shown.
        if (reviewsEntity == null) {
            return;
        }
        // Clearing first keeps at most one card in the layout.
        this.removeAllViews();
        addProductItem(reviewsEntity);
    }
}
