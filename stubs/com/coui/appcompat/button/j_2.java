// Stand-in for the COUI UI kit's button press-feedback helper (vendor UI library, not served): the
// button shrinks a little while pressed.
package com.coui.appcompat.button;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

public class j_2 {
    @SuppressLint("ClickableViewAccessibility")
    public j_2(COUIButton button, int style) {
        button.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            float scale = action == MotionEvent.ACTION_DOWN ? 0.95f : 1f;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
            return false;
        });
    }
}
