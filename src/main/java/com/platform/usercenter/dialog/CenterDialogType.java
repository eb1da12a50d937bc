/*
 * Builds and holds a centered Android Dialog for IDialog. One getDialog overload with arguments
 * must run first: it creates the dialog with the current style and stores the dialog and its
 * content view. getView, setBackground and setWindow then read those stored fields. A style passed
 * to setStyle only applies to dialogs created after that call.
 */
package com.platform.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StyleRes;

import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.account.R;

class CenterDialogType implements IDialog {

    /**
     * Default style, kept whenever setStyle passes 0.
     */
    private int mStyle = R.style.HalfDialogStyle;
    private int mTheme;

    private Dialog mDialog;
    private View mView;

    CenterDialogType() {

    }

    @Override
    public Dialog getDialog(Context context, int layId) {
        // Inflating with a null parent means layout attributes on the layout's root element are
        // not applied.
        View contentView = LayoutInflater.from(context).inflate(layId, null);
        Dialog dialog = new Dialog(context, mStyle);
        dialog.setContentView(contentView);
        mDialog = dialog;
        mView = contentView;
        return dialog;
    }

    @Override
    public Dialog getDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, mStyle);
        dialog.setContentView(contentView);
        mDialog = dialog;
        mView = contentView;
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        // Fails fast when neither creating overload has run.
        if (mDialog == null) {
            throw new NullPointerException("please init DialogWrapper.create()");
        }
        return mDialog;
    }

    @Override
    public DialogType getType() {
        return DialogType.CENTER;
    }

    @Override
    public View getView() {
        if (mView == null) {
            throw new NullPointerException("please init DialogWrapper.create()");
        }
        return mView;
    }

    @Override
    public void setBackground(int id, int res) {
        // Needs a prior getDialog call; mView is null until then.
        mView.findViewById(id).setBackgroundResource(res);
    }

    @Override
    public void setStyle(@StyleRes int style, int theme) {
        // Zero leaves the current style unchanged; the theme argument is not read here.
        mStyle = style == 0 ? mStyle : style;
    }


    @Override
    public void setWindow(int width, int height) {
        Resources res = HtClient.get().getContext().getResources();

        // Zero means wrap content; any other value is a dimension resource id resolved to pixels
        // through the application context.
        int mWidth = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : res.getDimensionPixelSize(width);
        int mHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : res.getDimensionPixelSize(height);

        // The window can be null, in which case the size is left unchanged.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(mWidth, mHeight);
        }
    }
}
