package com.platform.usercenter.support.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.heytap.nearx.uikit.widget.dialog.NearRotatingSpinnerDialog;

/** Dialogs the account centre's screens share. */
public final class DialogCreator {
    private DialogCreator() {
    }

    /** A spinner with the message as title and a cancel button that calls the listener. */
    public static NearRotatingSpinnerDialog createProgessingDialog(Activity activity, int msgRes,
                                                                   DialogInterface.OnCancelListener cancelListener) {
        NearRotatingSpinnerDialog dialog = new NearRotatingSpinnerDialog(activity, cancelListener);
        dialog.setTitle(msgRes);
        return dialog;
    }
}
