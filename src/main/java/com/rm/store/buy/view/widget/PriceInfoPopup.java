/*
 * Builds a popup in code: a padded white vertical box with a bold title above a plain text.
 * setContent fills both texts and show places the box under an anchor view. Call setContent before
 * show so the bubble opens with its text.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;

/**
 * A bubble under a view with a title and an explanation; a tap outside closes it.
 */
public class PriceInfoPopup extends PopupWindow {
    private final TextView titleText;
    private final TextView contentText;

    public PriceInfoPopup(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp of padding on every side, converted to pixels.
        int padding = ResourceUtils.dpToPx(12);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        titleText = new TextView(context);
        titleText.getPaint().setFakeBoldText(true);
        contentText = new TextView(context);
        root.addView(titleText);
        root.addView(contentText);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable, so only the white root box is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches together with focus let a tap outside or the back key close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setContent(String title, String content) {
        titleText.setText(title);
        contentText.setText(content);
    }

    public void show(View anchor, int x, int y) {
        // x and y are offsets from the anchor's bottom-left corner, as showAsDropDown defines
        // them.
        showAsDropDown(anchor, x, y);
    }
}
