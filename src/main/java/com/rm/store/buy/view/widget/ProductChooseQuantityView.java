/*
 * Shows a count with minus and plus buttons and keeps it within min..max. Taps go through change,
 * which drops steps that leave the range, then redraws the text and the button states and tells
 * the listener. setRange changes the bounds and the count without calling the listener. The view
 * starts at 1 with the range 1..1, so both buttons stay disabled until setRange widens the range.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;
import com.rm.store.R;

/**
 * The number to buy, between a minimum and a maximum, changed with - and +.
 */
public class ProductChooseQuantityView extends LinearLayout {
    private final TextView minusText;
    private final TextView numText;
    private final TextView plusText;
    private int min = 1;
    private int max = 1;
    private int num = 1;
    private OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChanged(int count);
    }

    public ProductChooseQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(R.string.store_choose_quantity);
        titleText.getPaint().setFakeBoldText(true);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        minusText = newButton("-");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        numText.setMinWidth(ResourceUtils.dpToPx(40));
        plusText = newButton("+");
        addView(minusText);
        addView(numText);
        addView(plusText);
        // Each step is computed from the current num; change rejects a target outside the range,
        // so num stays the same and the listener stays silent.
        minusText.setOnClickListener(v -> change(num - 1));
        plusText.setOnClickListener(v -> change(num + 1));
        refresh();
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(ResourceUtils.dpToPx(32));
        return button;
    }

    private void change(int count) {
        if (count < min || count > max) {
            return;
        }
        num = count;
        refresh();
        if (changeListener != null) {
            changeListener.onChanged(num);
        }
    }

    private void refresh() {
        numText.setText(String.valueOf(num));
        // Each button is enabled only while a step in its direction stays inside the range.
        minusText.setEnabled(num > min);
        plusText.setEnabled(num < max);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Sets the range; reset starts again from the minimum, else the number is kept within range.
     */
    public void setRange(int min, int max, boolean reset) {
        this.min = min;
        // A max below min is raised to min, so setRange(2, 0, false) gives the range 2..2 and num
        // becomes 2.
        this.max = Math.max(min, max);
        // Without reset, num is clamped into the range: num 5 with the new range 1..3 becomes 3,
        // and num 0 becomes 1.
        num = reset ? min : Math.max(min, Math.min(num, this.max));
        refresh();
    }

    public void updateRange(int min, int max) {
        // Keeps the current number whenever it still fits the new range.
        setRange(min, max, false);
    }

    public int getNum() {
        return num;
    }
}
