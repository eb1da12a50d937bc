/*
 * Shows the trade-in row on a product page in one of two states: a normal prompt with an avail-now
 * link, or the selected device with its image, name and quote. bindEntity switches between the
 * states, and the remove link rebinds null. setVisibility lets the view appear only in the India
 * region. setIsOnlyShowSelectView makes an empty binding hide the whole view instead of showing
 * the prompt.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.store.app.base.RegionHelper;
import com.lanmenix.base.image.ImageLoader;
import com.rm.store.R;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.common.other.CurrencyManager;

public class TradeInsView extends FrameLayout {

    /**
     * The last bound entity, returned by getTradeInsEntity; it becomes null after the remove link
     * is tapped.
     */
    private TradeInsInfoEntity tradeInsEntity;

    /**
     * Trade-Ins 正常显示文案
     */
    private View normalView;
    private TextView normalTitle;
    private TextView availNowText;

    /**
     * Trade-Ins 选中之后显示的文案
     */
    private View selectedView;
    private TextView selectedTitle;
    private ImageView deviceCover;
    private TextView deviceText;
    private TextView quoteText;

    /**
     * When true, binding null hides the view instead of showing the normal prompt.
     */
    private boolean onlySelectView;
    private LinearLayout hintLayout;


    public TradeInsView(@NonNull Context context) {
        this(context, null);
    }

    public TradeInsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeInsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Starts hidden; bindEntity makes it visible.
        setVisibility(GONE);
    }

    private void initNormalView() {
        normalView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_tradeins_normal, this, false);
        normalTitle = normalView.findViewById(R.id.tv_title);
        availNowText = normalView.findViewById(R.id.tv_avail_now);
        addView(normalView);
    }


    private void initSelectedView() {
        selectedView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_tradeins, this, false);
        selectedTitle = selectedView.findViewById(R.id.tv_tradeins_title);
        deviceCover = selectedView.findViewById(R.id.iv_tradins_cover);
        deviceText = selectedView.findViewById(R.id.tv_tradeins_device);
        quoteText = selectedView.findViewById(R.id.tv_tradeins_quote);
        // Removing the device rebinds null, which either returns to the prompt or hides the view,
        // depending on onlySelectView.
        selectedView.findViewById(R.id.tv_remove).setOnClickListener(v -> {
            bindEntity(null);
        });
        hintLayout = selectedView.findViewById(R.id.ll_hint);
        hintLayout.setVisibility(GONE);
        addView(selectedView);
    }


    private void initViews() {
        initNormalView();
        initSelectedView();
        // Both layouts sit in the same frame; exactly one of them is visible at a time, starting
        // with the prompt.
        normalView.setVisibility(VISIBLE);
        selectedView.setVisibility(GONE);
    }

    public TradeInsInfoEntity getTradeInsEntity() {
        return tradeInsEntity;
    }

    /**
     * 设置tradein提示的显示隐藏
     */
    public void setEtaVisibility(int visibility) {
        // The hint's visibility and the title color change together: black titles while the hint
        // shows, store_color_666666 otherwise.
        hintLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            normalTitle.setTextColor(getResources().getColor(R.color.black));
            selectedTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            normalTitle.setTextColor(getResources().getColor(R.color.store_color_666666));
            selectedTitle.setTextColor(getResources().getColor(R.color.store_color_666666));
        }
    }

    public void setIsOnlyShowSelectView(boolean onlySelectView) {
        this.onlySelectView = onlySelectView;
    }

    public void setOnAvailNowClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (availNowText == null || onClickListener == null) {
            return;
        }
        availNowText.setOnClickListener(onClickListener);
    }

    @Override
    public void setVisibility(int visibility) {
        // Outside India every visibility request, including the VISIBLE set by bindEntity, becomes
        // GONE, so the view never shows in other regions.
        if (RegionHelper.get().isIndia()) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }

    /**
     * 设置Trade-Ins数据
     */
    public void bindEntity(TradeInsInfoEntity tradeInsEntity) {
        this.tradeInsEntity = tradeInsEntity;
        // Made visible before branching, so the null case can hide it again when onlySelectView is
        // set.
        setVisibility(VISIBLE);
        if (this.tradeInsEntity == null) {
            if (onlySelectView) {
                setVisibility(GONE);
            } else {
                normalView.setVisibility(VISIBLE);
                selectedView.setVisibility(GONE);
                // Resets the selected layout's content so that old device data is not shown if the
                // view is bound again.
                deviceCover.setImageResource(R.drawable.store_common_default_img_40x40);
                deviceText.setText("");
                quoteText.setText("");
            }
        } else {
            normalView.setVisibility(GONE);
            selectedView.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(getContext(), this.tradeInsEntity.imageUrl, deviceCover,
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            deviceText.setText(String.format(getResources().getString(R.string.store_exchange_device_colon), this.tradeInsEntity.deviceName));
            // Example: symbol "Rs" and quote "1500" put "Rs 1500" into the store_quote_colon
            // format.
            quoteText.setText(String.format(getResources().getString(R.string.store_quote_colon),
                    CurrencyManager.getInstance().getCurrencySymbol() + " " + this.tradeInsEntity.quote));
        }
    }

}
