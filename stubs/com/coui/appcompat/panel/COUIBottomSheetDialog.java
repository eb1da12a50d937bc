// Stand-in for the COUI UI kit's bottom sheet (vendor UI library, not served): a dialog whose
// window sits at the bottom of the screen, full width.
package com.coui.appcompat.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

public class COUIBottomSheetDialog extends AppCompatDialog {
    private final Behavior mBehavior = new Behavior();

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Drag behaviour of the sheet; the stand-in does not drag. */
    public static class Behavior {
        public void setDraggable(boolean draggable) {
        }
    }

    public Behavior getBehavior() {
        return mBehavior;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
