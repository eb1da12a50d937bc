/*
 * Contract for a dialog builder: create it from a layout id or a view, then read it back and
 * adjust its background, style and window.
 */
package com.platform.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public interface IDialog {
    Dialog getDialog(Context context, int layId);

    Dialog getDialog(Context context, View contentView);

    Dialog getDialog();

    DialogType getType();

    View getView();

    void setBackground(int id, int res);

    void setStyle(int style, int theme);

    void setWindow(int width, int height);
}
