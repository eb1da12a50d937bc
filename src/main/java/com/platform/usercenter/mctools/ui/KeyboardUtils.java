/*
 * Keeps full-screen layouts clear of the soft keyboard by resizing the activity's content child to
 * the visible window frame on each layout pass.
 */
package com.platform.usercenter.mctools.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Full-screen windows don't shrink for the soft keyboard: the content's height follows the
     * visible frame instead.
     */
    public static void fixAndroidBug5497(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Call this after setContentView. With no content child there is nothing to resize, and no
        // listener is added.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom - visible.top;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int full = child.getRootView().getHeight();
            // The keyboard counts as shown when more than a quarter of the root height is hidden.
            // With a root of 2000 and 1200 visible, 800 > 500, so the height becomes 1200; with
            // 1900 visible, 100 ≤ 500, so it becomes MATCH_PARENT.
            int wanted = full - height > full / 4 ? height : FrameLayout.LayoutParams.MATCH_PARENT;
            // Only a changed height triggers requestLayout, which stops the layout listener from
            // re-triggering itself endlessly.
            if (lp.height != wanted) {
                lp.height = wanted;
                child.requestLayout();
            }
        });
    }
}
