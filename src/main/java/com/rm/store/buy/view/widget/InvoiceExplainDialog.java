/*
 * Bottom-sheet dialog that shows a fixed invoice explanation layout with a bold title and a close
 * icon; it has no data to bind.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;

public class InvoiceExplainDialog extends EdgeInsetsDialog {

    public InvoiceExplainDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_invoice_explain, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        // The close icon cancels the dialog; setCancelable(true) in the constructor also lets the
        // back key cancel it.
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> cancel());
        return view;
    }
}
