/*
 * Base for multiple-choice rows: a bold title stays as child 0, and one check box per item follows
 * it. Check states live in the items themselves, read through isChecked and written through
 * setChecked. setData rebuilds every box from those states, and refreshData and clearCheck rebuild
 * through it. Subclasses define the label, whether an item is offered, and how the check state is
 * stored.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;

import java.util.List;

/**
 * Base of the chooser's multiple-choice rows: a title and one check box per item. Items that are
 * no longer offered are shown disabled and unchecked.
 */
abstract class ProductChooseCheckListView<T> extends LinearLayout {
    /**
     * The list passed to setData, kept by reference, not copied, so states written by setChecked
     * land in the caller's items.
     */
    protected List<T> items;
    /**
     * Runs after the user toggles any box.
     */
    private Runnable changeListener;

    ProductChooseCheckListView(Context context, AttributeSet attrs, int titleRes) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(titleRes);
        titleText.getPaint().setFakeBoldText(true);
        addView(titleText);
        // Hidden until setData receives at least one item.
        setVisibility(GONE);
    }

    protected void setChangeRunnable(Runnable listener) {
        changeListener = listener;
    }

    public void setData(List<T> items) {
        this.items = items;
        // Removes every box but keeps the title at index 0.
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        // A null or empty list hides the whole view.
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (T item : items) {
            CheckBox box = new CheckBox(getContext());
            box.setText(getLabel(item));
            box.setPadding(0, ResourceUtils.dpToPx(4), 0, ResourceUtils.dpToPx(4));
            boolean offered = isOffered(item);
            box.setEnabled(offered);
            // A box is checked only if its item is offered and checked, so an item not offered
            // shows unchecked even when its state says checked.
            box.setChecked(offered && isChecked(item));
            // The listener is attached after setChecked above, so building the rows never writes
            // states or fires changeListener.
            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setChecked(item, isChecked);
                if (changeListener != null) {
                    changeListener.run();
                }
            });
            addView(box);
        }
    }

    /**
     * Redraws the items with their new states.
     */
    public void refreshData(List<T> items) {
        // Same as setData; the rows are rebuilt from the items' current states.
        setData(items);
    }

    /**
     * Unchecks every item.
     */
    public void clearCheck() {
        // Before any data there is nothing to clear.
        if (items == null) {
            return;
        }
        for (T item : items) {
            setChecked(item, false);
        }
        // Rebuilding redraws every box unchecked without firing changeListener, since the new
        // boxes get their listeners after being set.
        setData(items);
    }

    protected abstract String getLabel(T item);

    protected abstract boolean isOffered(T item);

    protected abstract boolean isChecked(T item);

    protected abstract void setChecked(T item, boolean checked);
}
