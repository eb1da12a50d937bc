/*
 * Shows deposit presale rules in a bottom sheet; setPresaleRules copies the rules text from a
 * presale entity into the description view.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.SkuDepositPresaleEntity;

/**
 * 预售说明
 */
public class PresaleExplainDialog extends EdgeInsetsDialog {

    private TextView presaleRulesView;

    public PresaleExplainDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    /**
     * 设置预售说明
     *
     * @param depositPresaleEntity 预售信息
     */
    public void setPresaleRules(SkuDepositPresaleEntity depositPresaleEntity) {
        // A null entity is ignored and leaves any earlier text in place.
        if (depositPresaleEntity == null) {
            return;
        }
        if (presaleRulesView == null) {
            return;
        }
        presaleRulesView.setText(depositPresaleEntity.presaleRules);
    }

    @Override
    public View initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_dialog_deposit_presale_explain, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        // A tap on the fl_dialog_bg view closes the dialog, as the close icon does.
        view.findViewById(R.id.fl_dialog_bg).setOnClickListener(v -> cancel());
        presaleRulesView = view.findViewById(R.id.tv_description);
        return view;
    }
}
