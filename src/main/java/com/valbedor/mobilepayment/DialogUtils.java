/*
 * Builds a progress dialog that shows a message in the loading_dialog style. The back key cannot
 * dismiss it, and it is returned unshown for the caller to show.
 */
package com.valbedor.mobilepayment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框工具
 */
public class DialogUtils {
    public static Dialog createProgressDialog(Activity activity, String msg) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
