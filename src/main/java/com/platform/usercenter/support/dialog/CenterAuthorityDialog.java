/*
 * Shows a centred alert with a title, a message and one confirm button wired to a listener kept in
 * a static field, so the listener survives the fragment being recreated. onCreateDialog snapshots
 * that static listener into mShownListener. onDestroy clears the static only while it still holds
 * that same listener, so a listener set by a newer newInstance call is not wiped. Pressing back
 * sends an empty fragment result under CENTER_AUTHORITY_DIALOG_BACK instead of calling the
 * listener.
 */
package com.platform.usercenter.support.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.platform.usercenter.support.util.ScreenAdapterUtil;
import com.platform.usercenter.ui.R;

import osutil.RomVersionUtil;

public class CenterAuthorityDialog extends DialogFragment {
    public static final String TAG = "CenterAuthorityDialog";
    public static final String CENTER_AUTHORITY_DIALOG_BACK = "center_authority_dialog_back";
    private static final String AUTHORITY_TITLE = "authority_title";
    private static final String AUTHORITY_CONTENT = "authority_content";
    private static final String AUTHORITY_BUTTON = "authority_button";
    /**
     * Shared by every instance; each newInstance call overwrites it.
     */
    private static DialogInterface.OnClickListener mOnClickListener;
    private DialogInterface.OnClickListener mShownListener;

    public static CenterAuthorityDialog newInstance(String content, DialogInterface.OnClickListener onDialogClickListener) {
        return newInstance("", content, "", onDialogClickListener);
    }

    public static CenterAuthorityDialog newInstance(String title, String content, String buttonText, DialogInterface.OnClickListener onDialogClickListener) {
        CenterAuthorityDialog.mOnClickListener = onDialogClickListener;
        CenterAuthorityDialog dialog = new CenterAuthorityDialog();
        Bundle bundle = new Bundle();
        bundle.putString(AUTHORITY_TITLE, title);
        bundle.putString(AUTHORITY_CONTENT, content);
        bundle.putString(AUTHORITY_BUTTON, buttonText);
        dialog.setArguments(bundle);
        return dialog;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        mShownListener = mOnClickListener;
        COUIAlertDialogBuilder mDialogBuilder;
        // Uses the centred style when ScreenAdapterUtil.isGridLeast8 is true for this context,
        // otherwise the builder's default style.
        if (ScreenAdapterUtil.isGridLeast8(requireContext())) {
            mDialogBuilder = new COUIAlertDialogBuilder(requireContext(), R.style.COUIAlertDialog_Center);
        } else {
            mDialogBuilder = new COUIAlertDialogBuilder(requireContext());
        }
        AlertDialog.Builder builder = mDialogBuilder.setTitle(args.getString(AUTHORITY_TITLE))
                .setMessage(args.getString(AUTHORITY_CONTENT))
                .setPositiveButton(R.string.uc_ui_authority_dialog_confirm_button_text, mOnClickListener);
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Acts on the key release only, so one back press sends the result once rather than on
            // both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                getParentFragmentManager().setFragmentResult(CENTER_AUTHORITY_DIALOG_BACK, Bundle.EMPTY);
                mAlertDialog.dismiss();
                return true;
            } else {
                return false;
            }

        });
        // Shown here so the dialog's views are created and the positive button, button1, can be
        // found and restyled before returning.
        mAlertDialog.show();
        Button confirmBtn = (Button) mAlertDialog.findViewById(android.R.id.button1);
        if (null != confirmBtn) {
            confirmBtn.setTextColor(0xFF39BF56);
            // Below OS version 12 the text is bolded through the paint; from 12 on a medium
            // sans-serif typeface is used instead.
            if (RomVersionUtil.getOSVersion() < 12) {
                confirmBtn.getPaint().setFakeBoldText(true);
            } else {
                final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                confirmBtn.setTypeface(typeface);
            }
        }
        return mAlertDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the static listener in place across a configuration change so the recreated
        // dialog picks it up again.
        if ((getActivity() == null || !getActivity().isChangingConfigurations())
                && mOnClickListener == mShownListener) {
            mOnClickListener = null;
        }
    }

}
