/*
 * Dims the stored view to 60% opacity on touch-down and restores full opacity on release or
 * cancel. It returns false, so the touch still reaches the view's own handling, such as clicks.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a button: dimmed while it is held down.
 */
public class ButtonTouchListener implements View.OnTouchListener {
    private final View view;

    public ButtonTouchListener(View view) {
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so the down and up checks still match when other
        // fingers are involved.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    }
}
