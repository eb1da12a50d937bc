/*
 * Shows a TCS instruction text under a bold title in a bottom sheet; setInstructionText puts the
 * given text in the body, or a default resource string when none is given.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;

/**
 * TCS说明
 */
public class TcsInstructionDialog extends EdgeInsetsDialog {

    private TextView instructionView;

    public TcsInstructionDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    public void setInstructionText(String text) {
        // Null or empty text falls back to the store_tcs_instruction_str resource, read through
        // the owner activity's resources.
        if (TextUtils.isEmpty(text)) {
            instructionView.setText(getOwnerActivity().getResources().getString(R.string.store_tcs_instruction_str));
        } else {
            instructionView.setText(text);
        }
    }

    @Override
    public View initView() {
        // The inflater is taken from the owner activity rather than from the dialog context, as is
        // the fallback string.
        LayoutInflater inflater = LayoutInflater.from(getOwnerActivity());
        View view = inflater.inflate(R.layout.store_view_tcs_instruction, null, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        instructionView = view.findViewById(R.id.tv_tcs_instruction);
        return view;
    }
}
