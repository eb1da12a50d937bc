/*
 * Shows a SKU's MRP, selling price and optional special price, plus manufacturer and packing-list
 * text. initView, run from the constructor, caches every view, and bindSkuEntity then fills and
 * styles them from one SkuEntity. Decimal handling and price styling differ for the India region,
 * and the extra info block is dropped for the China region.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.base.util.ColorUtils;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.ProductDetailMRPInfoEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

/**
 * MRP相关信息
 */
public class MrpInfoDialog extends EdgeInsetsDialog {


    /**
     * MRP 副标题
     */
    private TextView mrpSubtitleView;

    /**
     * MRP价格
     */
    private TextView mrpPriceView;

    /**
     * MRP售价
     */
    private TextView mrpSellingPriceView;

    /**
     * MRP特价标题
     */
    private TextView mrpSpecialPriceTitleView;

    /**
     * MRP 特价
     */
    private TextView mrpSpecialPriceView;

    /**
     * 制造商信息标题
     */
    private TextView manufacturingTitleView;

    /**
     * 制造商信息内容
     */
    private TextView manufacturingContentView;

    /**
     * 包装清单标题
     */
    private TextView packingListTitleView;

    /**
     * 包装清单内容
     */
    private TextView packingListContentView;

    public MrpInfoDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    /**
     * 判断内容是否为空，如果为空则不显示
     *
     * @param content   内容
     * @param childView 子View
     */
    private void setVisibleIfNotEmpty(String content, View childView) {
        // Empty or null text hides the view with GONE so it takes no space; any other text makes
        // it VISIBLE.
        childView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定销售单元实体
     *
     * @param skuEntity SkuEntity
     */
    public void bindSkuEntity(SkuEntity skuEntity) {
        // skuEntity is dereferenced at once, so callers must pass a non-null entity.
        boolean isShowMrpSpecialPrice = skuEntity.isShowSpecialPrice();
        mrpSpecialPriceTitleView.setVisibility(isShowMrpSpecialPrice ? View.VISIBLE : View.GONE);
        mrpSpecialPriceView.setVisibility(isShowMrpSpecialPrice ? View.VISIBLE : View.GONE);
        String mrpPriceString = PriceFormatter.formatPrice(skuEntity.mrpPrice);
        // The selling price shown is the larger of originPrice and price, e.g. originPrice 1499
        // and price 1299 gives 1499.
        String sellPriceString = PriceFormatter.formatPrice(Math.max(skuEntity.originPrice, skuEntity.price));
        String specialPriceString = PriceFormatter.formatPrice(skuEntity.getSpecialPrice());
        // In India each price string without a decimal point gets ".00" appended, so "1299"
        // becomes "1299.00" while "1299.5" is kept. The MRP turns grey, the selling price grey
        // when a special price is shown and dark otherwise, and the special price black, bold and
        // at the emphasis size.
        if (RegionHelper.get().isIndia()) {
            mrpSubtitleView.setVisibility(View.VISIBLE);
            if (!mrpPriceString.contains(".")) {
                mrpPriceString = String.format("%s.00", mrpPriceString);
            }
            if (!sellPriceString.contains(".")) {
                sellPriceString = String.format("%s.00", sellPriceString);
            }
            if (!specialPriceString.contains(".")) {
                specialPriceString = String.format("%s.00", specialPriceString);
            }
            mrpPriceView.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
            if (isShowMrpSpecialPrice) {
                mrpSellingPriceView.setTextColor(getContext().getResources().getColor(R.color.store_color_999999));
            } else {
                mrpSellingPriceView.setTextColor(getContext().getResources().getColor(R.color.store_color_333333));
            }
            mrpSpecialPriceView.setTextColor(getContext().getResources().getColor(com.lanmenix.base.R.color.black));
            mrpSpecialPriceView.getPaint().setFakeBoldText(true);
            mrpSpecialPriceView.setTextSize(ColorUtils.TEXT_SIZE_EMPHASIS);
        } else {
            // Outside India the subtitle is hidden and the special price is set to plain dark text
            // at the default size, which undoes the India styling when the same dialog is bound
            // again.
            mrpSubtitleView.setVisibility(View.GONE);
            mrpSpecialPriceView.setTextColor(getContext().getResources().getColor(R.color.store_color_333333));
            mrpSpecialPriceView.getPaint().setFakeBoldText(false);
            mrpSpecialPriceView.setTextSize(ColorUtils.TEXT_SIZE_DEFAULT);
        }

        // All three prices use the same store_sku_price format, filled with the currency symbol
        // and the price string.
        String mrpPrice = String.format(getContext().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), mrpPriceString);
        mrpPriceView.setText(mrpPrice);

        String sellPrice = String.format(getContext().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), sellPriceString);
        mrpSellingPriceView.setText(sellPrice);

        String specialPrice = String.format(getContext().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), specialPriceString);
        mrpSpecialPriceView.setText(specialPrice);

        // The manufacturer and packing-list rows are all hidden together when the SKU has no extra
        // info or the region is China.
        if (skuEntity.extraInfoEntity == null || RegionHelper.get().isChina()) {
            manufacturingTitleView.setVisibility(View.GONE);
            manufacturingContentView.setVisibility(View.GONE);
            packingListTitleView.setVisibility(View.GONE);
            packingListContentView.setVisibility(View.GONE);
        } else {
            ProductDetailMRPInfoEntity mrpInfoEntity = skuEntity.extraInfoEntity;
            String manufacturingContent = mrpInfoEntity.facImpInfo;
            String packingListContent = mrpInfoEntity.packingList;
            // 制造商信息
            manufacturingContentView.setText(manufacturingContent);
            // 包装清单信息
            packingListContentView.setText(packingListContent);
            // Each title follows its own content, so a title never shows above an empty body; the
            // pairs are independent, e.g. manufacturer text with no packing list shows only the
            // manufacturer pair.
            setVisibleIfNotEmpty(manufacturingContent, manufacturingTitleView);
            setVisibleIfNotEmpty(manufacturingContent, manufacturingContentView);
            setVisibleIfNotEmpty(packingListContent, packingListTitleView);
            setVisibleIfNotEmpty(packingListContent, packingListContentView);
        }
    }

    @Override
    public View initView() {
        // The layout is inflated without a parent; the constructor hands it to setContentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_mrp_info, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        mrpSubtitleView = view.findViewById(R.id.tv_mrp_price_subtitle);
        mrpPriceView = view.findViewById(R.id.tv_mrp_price);
        mrpSellingPriceView = view.findViewById(R.id.tv_mrp_selling_price);
        mrpSpecialPriceTitleView = view.findViewById(R.id.tv_mrp_special_price_title);
        mrpSpecialPriceView = view.findViewById(R.id.tv_mrp_special_price);
        manufacturingTitleView = view.findViewById(R.id.tv_manufacturing_info_title);
        manufacturingContentView = view.findViewById(R.id.tv_manufacturing_info_content);
        packingListTitleView = view.findViewById(R.id.tv_packing_list_title);
        packingListContentView = view.findViewById(R.id.tv_packing_list_content);
        return view;
    }
}
