package com.android.realme2.common.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with an accept and a cancel button.
 */
public class ConfirmDialog {
    private final AlertDialog mDialog;

    private ConfirmDialog(Builder builder) {
        mDialog = new AlertDialog.Builder(builder.activity)
                .setMessage(builder.hint)
                .setPositiveButton(builder.accept, (dialog, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onAcceptClick();
                    }
                })
                .setNegativeButton(builder.cancel, (dialog, which) -> {
                    if (builder.listener != null) {
                        builder.listener.onCancelClick();
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }

    public interface ConfirmClickListener {
        void onAcceptClick();

        void onCancelClick();
    }

    public static class Builder {
        private final Activity activity;
        private int hint;
        private int accept;
        private int cancel;
        private ConfirmClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setHint(int hint) {
            this.hint = hint;
            return this;
        }

        public Builder setAccept(int accept) {
            this.accept = accept;
            return this;
        }

        public Builder setCancel(int cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setConfirmClickListener(ConfirmClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
