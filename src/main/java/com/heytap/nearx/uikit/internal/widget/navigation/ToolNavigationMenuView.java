package com.heytap.nearx.uikit.internal.widget.navigation;

import android.content.Context;

/**
 * The tool navigation: a row of actions, each item on its own background.
 */
public class ToolNavigationMenuView extends BottomNavigationMenuView {

    public ToolNavigationMenuView(Context context) {
        super(context);
    }
}
