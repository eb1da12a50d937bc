/*
 * Two small navigation-bar variants: one item's second child can be hidden by index.
 * setEnlargeIndex stores the index and applies it at once, and buildMenuView applies it again
 * after each rebuild, so the choice survives later rebuilds.
 */
package com.heytap.nearx.uikit.internal.widget.navigation;

import android.content.Context;
import android.view.View;

/**
 * The navigation with one enlarged item: that item shows its icon alone, without its title.
 */
public class EnlargeNavigationMenuView extends BottomNavigationMenuView {

    /**
     * A value of -1, or any index past the last item, matches no item, so every item keeps its
     * second child visible.
     */
    private int enlargeIndex = -1;

    public EnlargeNavigationMenuView(Context context) {
        super(context);
    }

    public void setEnlargeIndex(int index) {
        enlargeIndex = index;
        applyEnlargeIndex();
    }

    @Override
    public void buildMenuView() {
        super.buildMenuView();
        // The items are walked only after the superclass build has run, so the visibility is set
        // on the items that build leaves in itemViews.
        applyEnlargeIndex();
    }

    private void applyEnlargeIndex() {
        for (int i = 0; i < itemViews.size(); i++) {
            // Each item is set both ways, so moving the index from 2 to 3 shows item 2's child
            // again and hides item 3's.
            itemViews.get(i).getChildAt(1).setVisibility(i == enlargeIndex ? View.GONE : View.VISIBLE);
        }
    }
}
