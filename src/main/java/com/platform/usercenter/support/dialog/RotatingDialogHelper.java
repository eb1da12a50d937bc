/*
 * Puts a text into a progress dialog's progress_tips view and ties its progress animation view to
 * the dialog window, calling D when the decor view attaches to a window and C when it detaches.
 */
package com.platform.usercenter.support.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oplus.anim.EffectiveAnimationView;
import com.support.dialog.R;

public class RotatingDialogHelper {
    public static void setRotatingDialog(AlertDialog mWeakDialog, String progressTips) {
        // Returns without changes when the dialog or its window is missing; the dialog must
        // contain a progress_tips view, while the progress view may be absent.
        if (mWeakDialog == null || mWeakDialog.getWindow() == null || mWeakDialog.getWindow().getDecorView() == null) {
            return;
        }
        View dialogView = mWeakDialog.getWindow().getDecorView();
        EffectiveAnimationView progress = dialogView.findViewById(R.id.progress);
        TextView progressTip = dialogView.findViewById(R.id.progress_tips);
        progressTip.setText(progressTips);
        dialogView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                if (progress != null) {
                    progress.D();
                }
            }

            @Override
            public void onWindowDetached() {
                if (progress != null) {
                    progress.C();
                }
            }
        });
    }
}
