// Stand-in for the COUI UI kit's alert dialog builder (vendor UI library, not served): the
// AppCompat builder, with the given theme. A theme naming a content layout
// (couiAlertDialogContentLayout, e.g. the rotating progress dialog's) gets that layout as its view.
package com.coui.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

import com.support.dialog.R;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(R.attr.couiAlertDialogContentLayout, value, true)) {
            setView(value.resourceId);
        }
    }

    @Override
    public COUIAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }
}
