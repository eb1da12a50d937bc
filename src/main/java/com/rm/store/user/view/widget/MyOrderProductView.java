/*
 * Shows an order's products as a vertical list, one inflated row per MyOrderProductSkuEntity, with
 * cover, name, spec, count, price and a struck-through origin price. Price-guarantee status
 * appears only when the view's context is OrderDetailActivity, and a tappable reason link opens a
 * NoticeDialog. Gifts and add-ons are delegated to a nested MyOrderProductAdditionView. Click
 * listeners must be set before setProducts, because each row takes them when it is created, and
 * each row is tagged with its entity so those listeners can tell which product was tapped.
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
import com.lanmenix.base.widget.NoticeDialog;
import com.rm.store.R;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;
import com.rm.store.user.view.OrderDetailActivity;

import java.util.List;

public class MyOrderProductView extends LinearLayout {
    private View.OnClickListener additionClickListener;
    private String guaranteeTypeOneTitle;
    private String guaranteeTypeThreeTitle;
    private String guaranteeTypeTwoTitle;
    private View.OnClickListener productClickListener;
    private boolean showChildSkuCover;

    public MyOrderProductView(Context context) {
        this(context, null);
    }

    /**
     * orderSale values 12 and 13 show the crowd label; any other value hides it.
     */
    private View createProductView(int orderSale, final MyOrderProductSkuEntity productSkuEntity) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_pay_prodcut, this, false);
        itemView.setTag(productSkuEntity);
        View.OnClickListener onClickListener = this.productClickListener;
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener);
        }
        ImageView ivSkuCover = (ImageView) itemView.findViewById(R.id.iv_sku_cover);
        ImageLoader.getInstance().loadImage(getContext(), productSkuEntity.imageUrl, ivSkuCover);
        TextView tvCrowdLabel = (TextView) itemView.findViewById(R.id.tv_crow_label);
        boolean show = orderSale == 12 || orderSale == 13;
        tvCrowdLabel.setVisibility(show ? 0 : 8);
        ((TextView) itemView.findViewById(R.id.tv_sku_name)).setText(productSkuEntity.itemType == 4 ? productSkuEntity.skuName : productSkuEntity.productName);
        TextView tvColorStorage = (TextView) itemView.findViewById(R.id.tv_sku_color_storage);
        TextView tvSpec = (TextView) itemView.findViewById(R.id.tv_sku_spec);
        // With no product description, the colour and spec fill their own lines; otherwise the
        // description replaces the colour line and the spec view is left as inflated.
        if (TextUtils.isEmpty(productSkuEntity.productDesc)) {
            tvColorStorage.setText(productSkuEntity.getColorName());
            tvSpec.setText(productSkuEntity.skuSpec);
        } else {
            tvColorStorage.setText(productSkuEntity.productDesc);
        }
        ((TextView) itemView.findViewById(R.id.tv_sku_num)).setText("x " + productSkuEntity.skuCount);
        TextView tvSkuPrice = (TextView) itemView.findViewById(R.id.tv_sku_price);
        tvSkuPrice.getPaint().setFakeBoldText(true);
        tvSkuPrice.setText(String.format(getResources().getString(R.string.store_sku_price), productSkuEntity.currencySymbol, PriceFormatter.formatPrice(productSkuEntity.nowPrice)));
        TextView tvSkuOriginPrice = (TextView) itemView.findViewById(R.id.tv_sku_original_price);
        // 17 is strike-through plus anti-alias, so the origin price appears crossed out.
        tvSkuOriginPrice.getPaint().setFlags(17);
        if (productSkuEntity.hasOriginPrice()) {
            String originPrice = String.format(getContext().getResources().getString(R.string.store_sku_price), productSkuEntity.currencySymbol, PriceFormatter.formatPrice(productSkuEntity.getOriginPrice()));
            tvSkuOriginPrice.setText(originPrice);
            tvSkuOriginPrice.setVisibility(View.VISIBLE);
        } else {
            tvSkuOriginPrice.setVisibility(View.GONE);
        }
        TextView tvPriceGuarantee = (TextView) itemView.findViewById(R.id.tv_sku_price_guarantee);
        final TextView lablePriceGuarantee = (TextView) itemView.findViewById(R.id.tv_guarantee_reason);
        // 8 is Paint.UNDERLINE_TEXT_FLAG, which styles the reason label as a link.
        lablePriceGuarantee.getPaint().setFlags(8);
        // Price guarantee info is only shown on the order detail page
        if ((getContext() instanceof OrderDetailActivity) && productSkuEntity.priceGuaranteeStatus != null && productSkuEntity.priceGuaranteeStatus.intValue() > 0) {
            tvPriceGuarantee.setVisibility(View.VISIBLE);
            tvPriceGuarantee.setText(getPriceGuaranteeTitle(productSkuEntity.priceGuaranteeStatus.intValue()));
            // The reason link appears only when the guarantee review did not pass.
            lablePriceGuarantee.setVisibility(productSkuEntity.isGuaranteeNoPass() ? 0 : 8);
            lablePriceGuarantee.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MyOrderProductView.this.showGuaranteeReasonDialog(productSkuEntity, view);
                }
            });
        } else {
            tvPriceGuarantee.setVisibility(View.GONE);
            lablePriceGuarantee.setVisibility(View.GONE);
        }
        MyOrderProductAdditionView addditionView = (MyOrderProductAdditionView) itemView.findViewById(R.id.av_has_gift_and_addons);
        // Without additions, the nested view keeps its layout visibility. The cover flag and
        // listener are set before the items, because the items are built from them.
        if (productSkuEntity.additionItems != null && !productSkuEntity.additionItems.isEmpty()) {
            addditionView.setVisibility(View.VISIBLE);
            addditionView.setShowSkuCover(this.showChildSkuCover);
            addditionView.setAdditionItemClickListener(this.additionClickListener);
            addditionView.setAdditionItems(productSkuEntity.additionItems);
        }
        return itemView;
    }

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

    private static void cancelDialog(NoticeDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * The dialog shows a fixed title, the entity's rejection reason as the body, and a confirm
     * button that only dismisses it.
     */
    private void showGuaranteeReasonDialog(MyOrderProductSkuEntity productSkuEntity, View v) {
        final NoticeDialog dialog = new NoticeDialog(getContext());
        dialog.setContent(getResources().getString(R.string.store_order_price_guarantee_reason), productSkuEntity.reviewNoPassReason, getResources().getString(R.string.store_qa_success_answer_know));
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyOrderProductView.cancelDialog(dialog, view);
            }
        });
        dialog.show();
    }

    /**
     * Types 1 to 3 map to the titles loaded in the constructor; any other value, such as 4, yields
     * an empty string.
     */
    private String getPriceGuaranteeTitle(int guaranteeType) {
        switch (guaranteeType) {
            case 1:
                return this.guaranteeTypeOneTitle;
            case 2:
                return this.guaranteeTypeTwoTitle;
            case 3:
                return this.guaranteeTypeThreeTitle;
            default:
                return "";
        }
    }

    /**
     * The cover flag is stored before the rows are built, because createProductView passes it to
     * each nested addition view.
     */
    public void setProducts(int orderSale, List<MyOrderProductSkuEntity> skuEntityList, boolean showChildSkuCover) {
        this.showChildSkuCover = showChildSkuCover;
        // Rows are cleared first, so each call rebuilds the list instead of appending to it.
        removeAllViews();
        if (skuEntityList == null || skuEntityList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (int i = 0; i < skuEntityList.size(); i++) {
            addView(createProductView(orderSale, skuEntityList.get(i)));
        }
    }

    public void setAdditionItemClickListener(View.OnClickListener addditionItemClickListener) {
        this.additionClickListener = addditionItemClickListener;
    }

    public void setProductItemClickListener(View.OnClickListener productItemClickListener) {
        this.productClickListener = productItemClickListener;
    }

    public MyOrderProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults to cover rows and loads the three guarantee titles once, so rebinding does not look
     * up the strings again.
     */
    public MyOrderProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showChildSkuCover = true;
        initLayout();
        this.guaranteeTypeOneTitle = context.getString(R.string.store_order_price_guarantee_type_1_title);
        this.guaranteeTypeTwoTitle = context.getString(R.string.store_order_price_guarantee_type_2_title);
        this.guaranteeTypeThreeTitle = context.getString(R.string.store_order_price_guarantee_type_3_title);
    }
}
