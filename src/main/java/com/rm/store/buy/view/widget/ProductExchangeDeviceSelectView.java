/*
 * Shows one step of the old-device choice as a title and a content line, with the items, rules and
 * default text supplied by a SelectAdapter. A click opens a DeviceSelectDialog over the adapter's
 * items when the adapter allows it. The pick is stored in selected, passed to the adapter and
 * drawn. refresh both redraws the row and drops a stored pick that is no longer in the adapter's
 * list. Nothing is drawn until an adapter is set, and reset clears the pick.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;
import com.rm.store.buy.model.entity.ProductExchangeModelEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;

import java.util.List;

/**
 * One step of the old device choice (brand, model or storage): its title and the chosen item. A
 * clickable step opens the choice list of its adapter's items.
 */
public class ProductExchangeDeviceSelectView extends LinearLayout {
    private final TextView titleText;
    private final TextView contentText;
    private SelectAdapter adapter;
    /**
     * The picked item, held as an Object; its class decides which of its fields is shown.
     */
    private Object selected;

    public interface SelectAdapter {
        List<Object> getItemList();

        boolean isClickable();

        void onItemSelected(Object item);

        String getContent();

        String getTitle();
    }

    public ProductExchangeDeviceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = ResourceUtils.dpToPx(8);
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        contentText = new TextView(context);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The whole row is the click target.
        setOnClickListener(v -> openChoice());
    }

    public void setAdapter(SelectAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    private void openChoice() {
        // Nothing opens without an adapter, for a step that is not clickable, or when there is no
        // item to choose.
        if (adapter == null || !adapter.isClickable()) {
            return;
        }
        List<Object> items = adapter.getItemList();
        if (items == null || items.isEmpty()) {
            return;
        }
        DeviceSelectDialog dialog = new DeviceSelectDialog(getContext());
        dialog.setDialogTitle(adapter.getTitle());
        // The dialog is given a key for the current pick: modelName for a model, deviceId for a
        // sku, and an empty string otherwise, including when nothing is picked.
        dialog.setData(items, choiceOf(selected));
        dialog.setChoiceListener(item -> {
            // The pick is stored before the adapter hears of it, so the refresh below draws it. If
            // onItemSelected changes the list so that it no longer holds the item, refresh drops
            // the pick.
            selected = item;
            adapter.onItemSelected(item);
            refresh();
        });
        dialog.show();
    }

    private static String choiceOf(Object item) {
        if (item instanceof ProductExchangeModelEntity) {
            return ((ProductExchangeModelEntity) item).modelName;
        }
        if (item instanceof ProductExchangeSkuEntity) {
            return ((ProductExchangeSkuEntity) item).deviceId;
        }
        return "";
    }

    /**
     * Shows the title and the chosen item again (a choice no longer in the list is dropped).
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        List<Object> items = adapter.getItemList();
        // A pick missing from the current list is cleared before drawing, as is any pick when the
        // list is null.
        if (selected != null && (items == null || !items.contains(selected))) {
            selected = null;
        }
        titleText.setText(adapter.getTitle());
        String content = adapter.getContent();
        // A model shows its modelName and a sku shows its variantName, not the deviceId used as
        // the dialog key. With no pick, the adapter's own content is shown.
        if (selected instanceof ProductExchangeModelEntity) {
            content = ((ProductExchangeModelEntity) selected).modelName;
        } else if (selected instanceof ProductExchangeSkuEntity) {
            content = ((ProductExchangeSkuEntity) selected).variantName;
        }
        contentText.setText(content);
    }

    /**
     * Drops the choice.
     */
    public void reset() {
        selected = null;
        refresh();
    }
}
