/*
 * Shows or hides the soft keyboard for a view through InputMethodManager, and does nothing when
 * that service is unavailable.
 */
package com.lanmenix.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {
    public static void showSoftInput(View view) {
        // The view takes focus first, because the input method is shown only for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding goes through the view's window token, so a view that is not attached to a
            // window hides nothing.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
