/*
 * The tab navigation bar: setNavigationIconTextSpace stores the icon-to-title gap in the inherited
 * iconTextSpace field and applies it as the top margin of each current item's second child.
 */
package com.heytap.nearx.uikit.internal.widget.navigation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tab navigation: icon above title, with a set space between them.
 */
public class TabNavigationMenuView extends BottomNavigationMenuView {

    public TabNavigationMenuView(Context context) {
        super(context);
    }

    public void setNavigationIconTextSpace(int space) {
        // Stored as well as applied, so the inherited field holds the new gap.
        iconTextSpace = space;
        for (NavigationItemView view : itemViews) {
            // The cast on the next line requires this child's layout params to be
            // LinearLayout.LayoutParams; any other kind throws ClassCastException.
            View label = view.getChildAt(1);
            ((LinearLayout.LayoutParams) label.getLayoutParams()).topMargin = space;
            // Changing the margin field in place does not trigger a layout pass, so one is
            // requested here.
            label.requestLayout();
        }
    }
}
