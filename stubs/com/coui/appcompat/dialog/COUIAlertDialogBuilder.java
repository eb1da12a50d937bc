// Stand-in for the COUI UI kit's alert dialog builder (vendor UI library, not served): the
// AppCompat builder, with the given theme.
package com.coui.appcompat.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
