/*
 * Shows a draggable bottom sheet with a title, a message, a confirm button and an optional cancel
 * link, then reports the user's choice through the parent fragment manager's fragment result API.
 * A factory method stores the texts in the arguments, and onCreateDialog builds the sheet with the
 * view from createDialogView. A click records the choice in mClickConfirm and dismisses the sheet,
 * and onDestroy later turns that recorded choice into the result under REQUEST_KEY. No result is
 * sent when the fragment is destroyed for a configuration change.
 */
package com.platform.usercenter.support.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.coui.appcompat.button.COUIButton;
import com.coui.appcompat.panel.COUIBottomSheetDialog;
import com.platform.usercenter.ui.R;

import androidx.annotation.NonNull;

import viewutil.ViewUtil;

public class BottomAuthorityDialog extends DialogFragment {
    public static final String TAG = "BottomAuthorityDialog";
    public static final String REQUEST_KEY = "authority_request_key";
    public static final String BUNDLE_KEY = "authority_bundle_key";
    public static final String BUNDLE_KEY_TYPE = "authority_bundle_key_type";
    private static final String AUTHORITY_TITLE = "authority_title";
    private static final String AUTHORITY_CONTENT = "authority_content";
    private static final String AUTHORITY_BUTTON = "authority_button";
    private static final String AUTHORITY_CANCEL_BUTTON = "authority_cancel_button";

    private COUIBottomSheetDialog mBottomSheetDialog;
    /**
     * Stays null unless a button is clicked, so closing by back, outside touch or drag is reported
     * as type 0.
     */
    private Boolean mClickConfirm = null;

    /**
     * Only records the choice and closes the sheet; the result itself is sent from onDestroy, so
     * listeners see it only after teardown.
     */
    private void clickResult(boolean clickConfirm) {
        mClickConfirm = clickConfirm;
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }


    @SuppressLint("InflateParams")
    @NonNull
    private View createDialogView() {
        View view = getLayoutInflater().inflate(R.layout.usercenter_ui_bottom_authority_dialog, null);
        TextView titleTv = view.findViewById(R.id.tv_bottom_authority_dialog_title);
        TextView contentTv = view.findViewById(R.id.tv_bottom_authority_dialog_content);
        TextView cancelTv = view.findViewById(R.id.tv_bottom_authority_dialog_cancel);
        COUIButton confirmBtn = view.findViewById(R.id.nearx_nbt_bottom_authority_dialog_confirm);
        ViewUtil.disableAccessibility(cancelTv);
        Bundle args = getArguments();
        if (args != null) {
            // Each text replaces the layout's default only when non-empty, so the empty strings
            // passed by the shorter factory methods keep the layout's own texts; the cancel view
            // is made visible only when a cancel text is given.
            if (!TextUtils.isEmpty(args.getString(AUTHORITY_TITLE))) {
                titleTv.setText(args.getString(AUTHORITY_TITLE));
            }
            if (!TextUtils.isEmpty(args.getString(AUTHORITY_CONTENT))) {
                contentTv.setText(args.getString(AUTHORITY_CONTENT));
            }
            if (!TextUtils.isEmpty(args.getString(AUTHORITY_BUTTON))) {
                confirmBtn.setText(args.getString(AUTHORITY_BUTTON));
            }
            if (!TextUtils.isEmpty(args.getString(AUTHORITY_CANCEL_BUTTON))) {
                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setText(args.getString(AUTHORITY_CANCEL_BUTTON));
            }
        }
        confirmBtn.setOnClickListener(v -> {
            clickResult(true);
        });
        cancelTv.setOnClickListener(v -> {
            clickResult(false);
        });
        return view;
    }

    public static BottomAuthorityDialog newInstance(String content) {
        return newInstance("", content, "");
    }

    public static BottomAuthorityDialog newInstance(String title, String content, String buttonText) {
        return newInstance(title, content, buttonText, "");
    }

    public static BottomAuthorityDialog newInstance(String title, String content, String buttonText, String cancelButtonText) {
        BottomAuthorityDialog fragment = new BottomAuthorityDialog();
        Bundle bundle = new Bundle();
        bundle.putString(AUTHORITY_TITLE, title);
        bundle.putString(AUTHORITY_CONTENT, content);
        bundle.putString(AUTHORITY_BUTTON, buttonText);
        bundle.putString(AUTHORITY_CANCEL_BUTTON, cancelButtonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setResult(@Nullable Boolean clickConfirm) {
        Bundle bundle = new Bundle();
        // Confirm gives true and 1, cancel gives false and -1, and null gives false and 0, so only
        // the type tells a cancel from a plain dismissal.
        bundle.putBoolean(BUNDLE_KEY, clickConfirm == null ? false : clickConfirm);
        //0 为 空 userCancel
        //1 确定
        //-1 取消
        bundle.putInt(BUNDLE_KEY_TYPE, clickConfirm == null ? 0 : (clickConfirm ? 1 : -1));
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mBottomSheetDialog = new COUIBottomSheetDialog(requireActivity(), R.style.DefaultBottomSheetDialog);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.getBehavior().setDraggable(true);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setContentView(createDialogView());
        return mBottomSheetDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result is skipped while the activity is recreated, since the restored fragment is
        // destroyed again later; with no activity attached the result is still sent.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            setResult(mClickConfirm);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
