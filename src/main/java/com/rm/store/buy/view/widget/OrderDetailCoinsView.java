/*
 * Lets the user choose to pay part of an order with points. The constructors set layout params,
 * then load the format strings, then inflate the row and wire the choice icon's click toggle.
 * bindDeduction stores the deduction entity and picks the hint text from integralShowStatus, and
 * it preselects the icon only for status 1. showUnavailable switches the row to a not-supported
 * message. The icon's selected flag holds the choice: getCheckDeduction and
 * getCheckDeductionEntity read it, and onChoiceClick flips it and reports the new value to the
 * listener.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

/**
 * 积分抵扣
 */

public class OrderDetailCoinsView extends FrameLayout {
    public OrderDetailCoinsView(@NonNull Context context) {
        super(context);
        initLayoutParams();
        initStrings();
        initViews();
    }

    /**
     * 字符串
     */
    private String deductionHintFormat;
    private String priceFormat;
    private String insufficientFormat;
    private String limitText;

    /**
     * views
     */
    private ConstraintLayout rootLayout;
    private ImageView choiceIcon;
    private TextView expandText;
    private TextView deductionText;
    private TextView notSupportText;

    /**
     * 抵扣数据
     */
    private PlaceOrderCoinsDeductionEntity deductionEntity;

    private CoinsDeductionSelectListener selectListener;

    private void initViews() {
        // Inflated with no parent, so the layout root's own XML layout params are dropped before
        // it is added as this view's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_order_detail_points_deduction, null, false);
        deductionText = view.findViewById(R.id.tv_coins_deduction);
        choiceIcon = view.findViewById(R.id.iv_coins_choice_state);
        notSupportText = view.findViewById(R.id.tv_coins_not_support);
        rootLayout = view.findViewById(R.id.cl_root);
        expandText = view.findViewById(R.id.tv_coins_expand);

        // Clicks reach onChoiceClick only while the icon is visible, which bindDeduction allows
        // only for status 1.
        choiceIcon.setOnClickListener(v -> onChoiceClick(v));
        choiceIcon.setSelected(false);

        addView(view);
    }

    private void initStrings() {
        // Resolved once per construction and reused by every bindDeduction call.
        deductionHintFormat = getContext().getResources().getString(R.string.store_coins_deduction_hint);
        priceFormat = getContext().getResources().getString(R.string.store_sku_price);
        insufficientFormat = getContext().getResources().getString(R.string.store_coins_deduction_insufficient);
        limitText = getContext().getResources().getString(R.string.store_coins_deduction_limit);
    }

    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    public OrderDetailCoinsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initStrings();
        initViews();
    }

    public OrderDetailCoinsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initStrings();
        initViews();
    }

    /**
     * The entity is stored even when it is null or has status 4, but the icon is then unselected,
     * so getCheckDeductionEntity returns null.
     */
    public void bindDeduction(PlaceOrderCoinsDeductionEntity deductionEntity) {
        this.deductionEntity = deductionEntity;
        if (deductionEntity != null && deductionEntity.integralShowStatus != 4) {
            setVisibility(VISIBLE);
            // These two lines undo the visibility changes made by showUnavailable, but the
            // recentred title constraint stays applied.
            notSupportText.setVisibility(GONE);
            deductionText.setVisibility(VISIBLE);
            // Only status 1 shows the icon and starts it selected; statuses 2 and 3 show text with
            // no choice. Selecting it here does not notify the listener.
            choiceIcon.setVisibility(deductionEntity.integralShowStatus == 1 ? VISIBLE : GONE);
            choiceIcon.setSelected(deductionEntity.integralShowStatus == 1);
            choiceIcon.setImageResource(deductionEntity.integralShowStatus == 1 ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
            expandText.setVisibility(deductionEntity.isIntegralExpansion ? VISIBLE : GONE);
            switch (deductionEntity.integralShowStatus) {
                case 1:
                    String price = String.format(priceFormat, CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(deductionEntity.availableIntegralAmount));
                    String hintStr = String.format(deductionHintFormat, String.valueOf(deductionEntity.availableIntegral), price);
                    SpannableString stringSpannable = new SpannableString(hintStr);
                    // The colour span covers the last price.length() characters, so the formatted
                    // hint is expected to end with the price; a 30-character hint with a
                    // 6-character price colours characters 24 to 29.
                    int primaryHintIndex = hintStr.length() - price.length();
                    stringSpannable.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.store_color_fe122f)),
                            primaryHintIndex, hintStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    deductionText.setText(stringSpannable);
                    break;
                case 2:
                    deductionText.setText(String.format(insufficientFormat, String.valueOf(deductionEntity.availableIntegral)));
                    break;
                case 3:
                    deductionText.setText(limitText);
                    break;
                default:
                    deductionText.setText("");
                    break;
            }
        } else {
            // Clearing the text and the selection keeps getCheckDeduction false and
            // getCheckDeductionEntity null while the view is hidden.
            deductionText.setText("");
            choiceIcon.setSelected(false);
            setVisibility(GONE);
        }
    }

    /**
     * The selection is not changed here, so getCheckDeduction keeps the value set by the last bind
     * or click.
     */
    public void showUnavailable() {
        setVisibility(VISIBLE);
        notSupportText.setVisibility(VISIBLE);
        choiceIcon.setVisibility(GONE);
        deductionText.setVisibility(GONE);
        // The constraints are copied from rootLayout, edited to centre the title vertically in its
        // parent, then applied back.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.centerVertically(R.id.tv_coins_title, ConstraintSet.PARENT_ID);
        constraintSet.applyTo(rootLayout);
    }

    public boolean getCheckDeduction() {
        return choiceIcon.isSelected();
    }

    public PlaceOrderCoinsDeductionEntity getCheckDeductionEntity() {
        return choiceIcon.isSelected() ? deductionEntity : null;
    }

    public void setOnCoinsDeductionSelectListener(CoinsDeductionSelectListener listener) {
        selectListener = listener;
    }

    private void onChoiceClick(View view) {
        // The flag is toggled first; the check or uncheck image and the listener's argument both
        // come from the new state.
        choiceIcon.setSelected(!choiceIcon.isSelected());
        choiceIcon.setImageResource(choiceIcon.isSelected() ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
        if (selectListener != null) {
            selectListener.onCheckedChanged(choiceIcon.isSelected());
        }
    }

    /**
     * onCheckedChanged is called only after a user click on the icon, not when bindDeduction sets
     * the selection.
     */
    public interface CoinsDeductionSelectListener {
        void onCheckedChanged(boolean check);
    }
}
