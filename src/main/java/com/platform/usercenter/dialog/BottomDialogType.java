/*
 * Builds a full-width dialog pinned to the bottom of the screen, backed by a COUI bottom sheet. A
 * getDialog call with a context creates the sheet and keeps it and its content view. The
 * no-argument getters, setBackground and setWindow then act on those, so they must come after
 * creation. setStyle only affects sheets created after it is called.
 */
package com.platform.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coui.appcompat.panel.COUIBottomSheetDialog;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ui.R;

/**
 * Dialog shown as a bottom sheet, full width.
 */
class BottomDialogType implements IDialog {
    private int mStyle = R.style.DefaultBottomSheetDialog;
    private Dialog mDialog;
    private View mView;

    BottomDialogType() {
    }

    @Override
    public Dialog getDialog(Context context, int layId) {
        return getDialog(context, LayoutInflater.from(context).inflate(layId, null));
    }

    @Override
    public Dialog getDialog(Context context, View contentView) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(context, mStyle);
        dialog.setContentView(contentView);
        mDialog = dialog;
        mView = contentView;
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        if (mDialog == null) {
            throw new NullPointerException("please init DialogWrapper.create()");
        }
        return mDialog;
    }

    @Override
    public DialogType getType() {
        return DialogType.BOTTOM;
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
        // Called before a dialog exists, mView is still null and this throws NullPointerException.
        mView.findViewById(id).setBackgroundResource(res);
    }

    @Override
    public void setStyle(int style, int theme) {
        // Zero keeps the current style, and the theme argument is ignored.
        mStyle = style == 0 ? mStyle : style;
    }

    @Override
    public void setWindow(int width, int height) {
        Resources res = HtClient.get().getContext().getResources();
        // The height is a dimension resource id, read through the shared client context; zero
        // means wrap content. The width is always match parent.
        int mHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : res.getDimensionPixelSize(height);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
