/*
 * Lays out the items of the MenuBuilder given to initialize as equal-width children of a centred
 * horizontal row, one NavigationItemView per menu item in menu order. buildMenuView recreates all
 * children, while updateMenuView copies item state into them in place and rebuilds when the counts
 * differ. Taps and selectPosition go through the menu's performItemAction with the presenter from
 * setPresenter, and check the item directly when that returns false; updateSelectedItem then marks
 * the chosen view. Colours, text size, height and backgrounds are stored here and read by the item
 * views. Every tip method ends in setTips, which sizes and shows one item's badge.
 */
package com.heytap.nearx.uikit.internal.widget.navigation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of items of a bottom navigation menu: each item shows its icon, its title and a badge
 * (tips): none (type 0), a red dot (type 1) or a count or text (type 2).
 */
public class BottomNavigationMenuView extends LinearLayout implements MenuView {

    /**
     * Length in ms of the title fade that updateSelectedItem runs when needTextAnim is set.
     */
    public static final long animationDuration = 200L;
    public static final int TIPS_RED_DOT = 1;
    public static final int TIPS_TEXT = 2;
    /**
     * Counts above this show as "99+".
     */
    private static final int MAX_COUNT = 99;
    private static final float ENLARGE_SCALE = 1.5f;
    /**
     * refreshColors looks up colours with state_checked for a checked item and with no state
     * otherwise.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private static final int[] EMPTY_STATE = {};

    /**
     * Index i holds the view of menu.getItem(i); updateMenuView and the position-based setters
     * rely on that order.
     */
    protected final List<NavigationItemView> itemViews = new ArrayList<>();
    /**
     * Read only when an item view is built, as its title's top margin, so a change reaches only
     * items built afterwards.
     */
    protected int iconTextSpace;
    private NavigationPresenter presenter;
    private MenuBuilder menu;
    private ColorStateList iconTintList;
    private ColorStateList itemTextColor;
    private int itemTextSize;
    private int itemHeight;
    /**
     * 0 means no background, and buildMenuView then leaves new items without one.
     */
    private int itemBackgroundRes;
    private int selectedItemId;
    /**
     * -1 means no item is enlarged; enlargeMenuItems ignores any index outside the items.
     */
    private int enlargeItemIndex = -1;
    private boolean needTextAnim;
    /**
     * True only while buildMenuView checks the first item; updateMenuView returns at once while it
     * is set, so a call made during that check does nothing.
     */
    private boolean building;

    public BottomNavigationMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    public void setPresenter(NavigationPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Makes one item view per menu item; the first item is checked when none is.
     */
    public void buildMenuView() {
        // Old children go first, so a missing or empty menu leaves an empty row.
        clearItems();
        if (menu == null || menu.size() == 0) {
            return;
        }
        boolean anyChecked = false;
        for (int i = 0; i < menu.size(); i++) {
            anyChecked |= menu.getItem(i).isChecked();
        }
        building = true;
        // When no item is checked the first one is, e.g. three unchecked items leave item 0
        // checked before any view is made.
        if (!anyChecked) {
            menu.getItem(0).setChecked(true);
        }
        building = false;
        for (int i = 0; i < menu.size(); i++) {
            NavigationItemView view = new NavigationItemView(getContext(), this);
            view.initialize((MenuItemImpl) menu.getItem(i), 0);
            // A tap runs the item's action through the menu and presenter; if performItemAction
            // returns false, the item is checked directly.
            view.setOnClickListener(v -> {
                MenuItem item = ((NavigationItemView) v).getItemData();
                if (!menu.performItemAction(item, presenter, 0)) {
                    item.setChecked(true);
                }
            });
            if (itemBackgroundRes != 0) {
                view.setBackgroundResource(itemBackgroundRes);
            }
            itemViews.add(view);
            // Zero width with weight 1 splits the row evenly, e.g. four items on a 1080 px row get
            // 270 px each; a height of 0 or less means wrap content.
            addView(view, new LayoutParams(0, itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Fills the new views from their items and records the checked item's id.
        updateMenuView();
    }

    /**
     * Shows the items' current titles, icons and checked state.
     */
    public void updateMenuView() {
        if (menu == null || building) {
            return;
        }
        // A different count, e.g. an item added since the last build, needs new views, so the
        // whole row is rebuilt.
        if (menu.size() != itemViews.size()) {
            buildMenuView();
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            MenuItem item = menu.getItem(i);
            itemViews.get(i).initialize((MenuItemImpl) item, 0);
            // If several items are checked, the last one's id is kept.
            if (item.isChecked()) {
                selectedItemId = item.getItemId();
            }
        }
    }

    public void updateSelectedItem(MenuItem item) {
        selectedItemId = item.getItemId();
        for (NavigationItemView view : itemViews) {
            // Items match by identity, so only the view built for this exact item becomes checked.
            boolean checked = view.getItemData() == item;
            view.setChecked(checked);
            // Only the newly checked item's title fades in, from transparent to opaque.
            if (checked && needTextAnim) {
                ObjectAnimator.ofFloat(view.label, View.ALPHA, 0f, 1f).setDuration(animationDuration).start();
            }
        }
    }

    public void clearItems() {
        removeAllViews();
        itemViews.clear();
    }

    /**
     * Unlike clearItems, this also empties the menu itself.
     */
    public void clearMenuItems() {
        if (menu != null) {
            menu.clear();
        }
        clearItems();
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void selectPosition(int position) {
        // An index outside the menu does nothing; a valid one takes the same path as a tap.
        if (menu == null || position < 0 || position >= menu.size()) {
            return;
        }
        MenuItem item = menu.getItem(position);
        if (!menu.performItemAction(item, presenter, 0)) {
            item.setChecked(true);
        }
    }

    public void refreshMenuView() {
        buildMenuView();
    }

    /**
     * Returns null when no view was built for the item.
     */
    public MenuView.ItemView findItemView(MenuItem item) {
        for (NavigationItemView view : itemViews) {
            if (view.getItemData() == item) {
                return view;
            }
        }
        return null;
    }

    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    public void setIconTintList(ColorStateList iconTintList) {
        this.iconTintList = iconTintList;
        // Item views read these lists from the parent, so each one is told to recolour.
        for (NavigationItemView view : itemViews) {
            view.refreshColors();
        }
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(ColorStateList itemTextColor) {
        this.itemTextColor = itemTextColor;
        for (NavigationItemView view : itemViews) {
            view.refreshColors();
        }
    }

    /**
     * Sizes are in pixels; the value is also stored so items built later get it.
     */
    public void setItemTextSize(int textSize) {
        itemTextSize = textSize;
        for (NavigationItemView view : itemViews) {
            view.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Kept for later builds and applied to the current items' layout params.
     */
    public void setItemHeight(int height) {
        itemHeight = height;
        for (NavigationItemView view : itemViews) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public int getItemBackgroundRes() {
        return itemBackgroundRes;
    }

    public void setItemBackgroundRes(int resId) {
        itemBackgroundRes = resId;
        for (NavigationItemView view : itemViews) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Not stored: a later rebuild gives every item itemBackgroundRes again.
     */
    public void setItemBackgroundAt(int resId, int position) {
        if (position >= 0 && position < itemViews.size()) {
            itemViews.get(position).setBackgroundResource(resId);
        }
    }

    public void setNeedTextAnim(boolean needTextAnim) {
        this.needTextAnim = needTextAnim;
    }

    public int getEnlargeItemIndex() {
        return enlargeItemIndex;
    }

    public void setEnlargeItemIndex(int index) {
        enlargeItemIndex = index;
    }

    public void enlargeMenuItems() {
        // Scales only the icon at enlargeItemIndex, by 1.5; restoreMenuItems sets every icon back
        // to 1.
        if (enlargeItemIndex >= 0 && enlargeItemIndex < itemViews.size()) {
            ImageView icon = itemViews.get(enlargeItemIndex).icon;
            icon.setScaleX(ENLARGE_SCALE);
            icon.setScaleY(ENLARGE_SCALE);
        }
    }

    public void restoreMenuItems() {
        for (NavigationItemView view : itemViews) {
            view.icon.setScaleX(1f);
            view.icon.setScaleY(1f);
        }
    }

    public void setMenuPosition(int gravity) {
        setGravity(gravity);
    }

    public void setDefaultTips(int count, int tipsType) {
        // Puts the same count and tip type on every item.
        for (int i = 0; i < itemViews.size(); i++) {
            setItemTipCount(i, count, tipsType);
        }
    }

    public void setItemTipCount(int position, int count, int tipsType) {
        // -1 for every size, margin, text size and radius lets setTips use its defaults.
        setTips(position, countText(count), tipsType, -1, -1, -1, -1, -1, -1);
    }

    public void setItemTipCountMargin(int position, int count, int tipsType, int marginStart, int marginTop, int textSize, int radius) {
        setTips(position, countText(count), tipsType, -1, -1, marginStart, marginTop, textSize, radius);
    }

    public void setItemTipCountFull(int position, int count, int tipsType, int width, int height, int marginStart, int marginTop, int textSize, int radius) {
        setTips(position, countText(count), tipsType, width, height, marginStart, marginTop, textSize, radius);
    }

    public void setItemTipText(int position, String tips, int tipsType) {
        setTips(position, tips, tipsType, -1, -1, -1, -1, -1, -1);
    }

    public void setItemTipTextMargin(int position, String tips, int tipsType, int marginStart, int marginTop, int textSize, int radius) {
        setTips(position, tips, tipsType, -1, -1, marginStart, marginTop, textSize, radius);
    }

    public void setItemTipTextFull(int position, String tips, int tipsType, int width, int height, int marginStart, int marginTop, int textSize, int radius) {
        setTips(position, tips, tipsType, width, height, marginStart, marginTop, textSize, radius);
    }

    private static String countText(int count) {
        // 0 or less gives an empty text, which hides a text badge; 7 gives "7" and 150 gives
        // "99+".
        return count <= 0 ? "" : count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
    }

    /**
     * Sizes, margins, text size and radius of -1 keep the badge's own.
     */
    private void setTips(int position, String text, int tipsType, int width, int height, int marginStart, int marginTop, int textSize, int radius) {
        if (position < 0 || position >= itemViews.size()) {
            return;
        }
        TextView tips = itemViews.get(position).tips;
        boolean dot = tipsType == TIPS_RED_DOT;
        // A red dot always shows; a text badge shows only with non-empty text; any other type,
        // such as 0, hides the badge.
        boolean shown = dot || (tipsType == TIPS_TEXT && text != null && !text.isEmpty());
        tips.setVisibility(shown ? VISIBLE : GONE);
        tips.setText(dot ? "" : text);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tips.getLayoutParams();
        // Default sizes: a dot is a 6 dp square, and a text badge is 16 dp high and as wide as its
        // text.
        int dotSize = dp(dot ? 6 : 16);
        lp.width = width >= 0 ? width : dot ? dotSize : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = height >= 0 ? height : dotSize;
        // Default margins put the badge 14 dp from the frame's start and at its top; any negative
        // value means the default.
        lp.setMarginStart(marginStart >= 0 ? marginStart : dp(14));
        lp.topMargin = marginTop >= 0 ? marginTop : 0;
        tips.setLayoutParams(lp);
        // A negative text size keeps the current one; the corner radius defaults to 8 dp.
        if (textSize >= 0) {
            tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ((GradientDrawable) tips.getBackground()).setCornerRadius(radius >= 0 ? radius : dp(8));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One item: its icon with the badge over the icon's corner, and its title below.
     */
    public static class NavigationItemView extends LinearLayout implements MenuView.ItemView {

        /**
         * Item views read colours, text size and spacing from this parent, so they follow its
         * setters.
         */
        private final BottomNavigationMenuView parent;
        final ImageView icon;
        final TextView label;
        final TextView tips;
        private MenuItemImpl itemData;
        private boolean checked;

        NavigationItemView(Context context, BottomNavigationMenuView parent) {
            super(context);
            this.parent = parent;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            FrameLayout iconFrame = new FrameLayout(context);
            icon = new ImageView(context);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(parent.dp(24), parent.dp(24), Gravity.CENTER));
            tips = new TextView(context);
            tips.setTextColor(Color.WHITE);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tips.setGravity(Gravity.CENTER);
            tips.setPadding(parent.dp(4), 0, parent.dp(4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.rgb(0xE8, 0x3B, 0x30));
            tips.setBackground(badge);
            tips.setVisibility(GONE);
            // The 24 dp icon is centred in a 40 × 28 dp frame; the badge, added without gravity,
            // sits at the frame's top-start and is moved by its margins.
            iconFrame.addView(tips, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, parent.dp(16)));
            addView(iconFrame, new LayoutParams(parent.dp(40), parent.dp(28)));
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            if (parent.itemTextSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.itemTextSize);
            }
            LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = parent.iconTextSpace;
            addView(label, labelParams);
        }

        @Override
        public void initialize(MenuItemImpl itemData, int menuType) {
            this.itemData = itemData;
            // The view takes the item's id, so findViewById with a menu id finds this view.
            setId(itemData.getItemId());
            setTitle(itemData.getTitle());
            setIcon(itemData.getIcon());
            setEnabled(itemData.isEnabled());
            // A hidden item is GONE, so the visible items share the row's width.
            setVisibility(itemData.isVisible() ? VISIBLE : GONE);
            setChecked(itemData.isChecked());
        }

        @Override
        public MenuItemImpl getItemData() {
            return itemData;
        }

        @Override
        public void setTitle(CharSequence title) {
            label.setText(title);
            setContentDescription(title);
        }

        @Override
        public void setCheckable(boolean checkable) {
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // The selected state lets a background selector show the checked look.
            setSelected(checked);
            refreshColors();
        }

        @Override
        public void setShortcut(boolean showShortcut, char shortcutKey) {
        }

        @Override
        public void setIcon(Drawable drawable) {
            // mutate gives this view its own drawable state, so changes made through it don't
            // reach other users of the same drawable.
            icon.setImageDrawable(drawable == null ? null : drawable.mutate());
            refreshColors();
        }

        @Override
        public boolean prefersCondensedTitle() {
            return false;
        }

        @Override
        public boolean showsIcon() {
            return true;
        }

        void refreshColors() {
            int[] state = checked ? CHECKED_STATE : EMPTY_STATE;
            // A null list leaves the current colour; a state with no entry gets the list's default
            // colour.
            if (parent.itemTextColor != null) {
                label.setTextColor(parent.itemTextColor.getColorForState(state, parent.itemTextColor.getDefaultColor()));
            }
            if (parent.iconTintList != null) {
                icon.setColorFilter(parent.iconTintList.getColorForState(state, parent.iconTintList.getDefaultColor()));
            }
        }
    }
}
