/*
 * Base for the single-choice rows: subclasses turn their data into labels, call bindOptions and
 * implement onOptionChanged. checkPos is the state shared with subclasses. It can be set before
 * bindOptions, which brings it back into range, or through setCheckPos, which only reselects chips
 * and fires no callback. A tap on the already checked chip goes to onOptionReselected, which does
 * nothing unless a subclass overrides it.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.widget.FloatLayout;
import com.rm.store.R;

import java.util.List;

/**
 * Base of the chooser's single-choice rows: a title and one option chip per item, the checked one
 * selected. A tap on another chip checks it and calls onOptionChanged.
 */
abstract class ProductChooseOptionView extends LinearLayout {
    protected final TextView titleText;
    protected final FloatLayout optionLayout;
    /**
     * Index of the selected chip. setCheckPos does not bound it, so a value outside the chip range
     * selects no chip.
     */
    protected int checkPos;

    ProductChooseOptionView(Context context, AttributeSet attrs, int titleRes) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setText(titleRes);
        titleText.getPaint().setFakeBoldText(true);
        addView(titleText);
        optionLayout = new FloatLayout(context);
        optionLayout.setChildHorizontalSpacing(ResourceUtils.dpToPx(8));
        optionLayout.setChildVerticalSpacing(ResourceUtils.dpToPx(8));
        optionLayout.setPadding(0, ResourceUtils.dpToPx(8), 0, ResourceUtils.dpToPx(12));
        addView(optionLayout);
    }

    /**
     * One chip per label, the checked one (kept when still in range, else the first) selected.
     * Items that are not enabled are drawn faded but can still be checked.
     */
    protected void bindOptions(List<String> labels, List<Boolean> enabled) {
        optionLayout.removeAllViews();
        if (labels == null || labels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The kept position survives a rebind only while it still fits: checkPos 3 with two labels
        // falls back to 0.
        if (checkPos >= labels.size()) {
            checkPos = 0;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView option = new TextView(getContext());
            option.setText(labels.get(i));
            option.setGravity(Gravity.CENTER);
            option.setPadding(ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(6));
            option.setBackgroundResource(R.drawable.store_choose_option_bg);
            // enabled must be null or at least as long as labels, since get(i) is read for every
            // label.
            option.setAlpha(enabled == null || enabled.get(i) ? 1f : 0.4f);
            // pos copies i so that each chip's listener keeps its own index.
            final int pos = i;
            option.setOnClickListener(v -> onOptionClick(pos));
            optionLayout.addView(option);
        }
        refreshChecked();
    }

    private void onOptionClick(int pos) {
        int old = checkPos;
        if (old == pos) {
            onOptionReselected(pos);
            return;
        }
        // The position is stored and the chips are refreshed before the subclass hears of the
        // change, so getCheckPos already returns newPos inside onOptionChanged.
        setCheckPos(pos);
        onOptionChanged(old, pos);
    }

    protected void refreshChecked() {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
            optionLayout.getChildAt(i).setSelected(i == checkPos);
        }
    }

    public void setCheckPos(int pos) {
        checkPos = pos;
        refreshChecked();
    }

    public int getCheckPos() {
        return checkPos;
    }

    protected abstract void onOptionChanged(int oldPos, int newPos);

    protected void onOptionReselected(int pos) {
    }
}
