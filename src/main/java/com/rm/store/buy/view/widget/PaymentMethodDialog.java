/*
 * Lists payment methods with a check icon on one row and reports the tapped method. setData
 * replaces the rows and the checked index. A tap in the adapter moves the check, redraws the rows
 * and, when a listener is set, passes the method to it and closes the dialog.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.PlaceOrderPaymentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式相关dialog
 */
public class PaymentMethodDialog extends EdgeInsetsDialog {

    /**
     * setData refills this same list object rather than assigning a new one, then notifies the
     * adapter built over it in initView.
     */
    private List<PlaceOrderPaymentEntity> payments = new ArrayList<>();

    private PaymentMethodAdapter adapter;

    /**
     * Index of the checked row; -1 or any index outside the list checks no row.
     */
    private int checkedPosition = -1;

    private OnPaymentSelectListener listener;

    public PaymentMethodDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    /**
     * 设置dialog数据
     *
     * @param data  数据
     * @param check 选中的位置
     */
    public void setData(List<PlaceOrderPaymentEntity> data,
                        int check) {
        payments.clear();
        if (data != null) {
            payments.addAll(data);
        }
        checkedPosition = check;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置选中回调
     *
     * @param l OnPaymentSelectListener
     */
    public void setListener(OnPaymentSelectListener l) {
        listener = l;
    }

    @Override
    public View initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_dialog_place_order_payment, null, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initView runs from the constructor, so the adapter exists before setData or any notify
        // call.
        adapter = new PaymentMethodAdapter(getContext(), R.layout.store_item_place_order_payment, payments);
        contentView.setAdapter(adapter);
        return view;
    }

    private class PaymentMethodAdapter extends CommonAdapter<PlaceOrderPaymentEntity> {
        private PaymentMethodAdapter(Context context, int layoutId, List<PlaceOrderPaymentEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PlaceOrderPaymentEntity data, int position) {
            TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
            nameTextView.getPaint().setFakeBoldText(true);
            holder.setText(R.id.tv_name, data.displayName);
            // The description view is hidden when the method has no desc text.
            holder.setVisible(R.id.tv_desc, !TextUtils.isEmpty(data.desc));
            holder.setText(R.id.tv_desc, data.desc);
            holder.setImageResource(R.id.iv_check_state, checkedPosition == position ? R.drawable.store_common_oval2_check :
                    R.drawable.store_common_oval2_uncheck);
            // A tap checks this row and redraws all rows; with no listener the dialog stays open
            // showing the new check, with one it reports the method and then closes.
            holder.getConvertView().setOnClickListener(v -> {
                checkedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPaymentSelected(data);
                    cancel();
                }
            });
        }
    }

    /**
     * Receives the tapped payment method; it is called before the dialog is cancelled.
     */
    public interface OnPaymentSelectListener {
        void onPaymentSelected(PlaceOrderPaymentEntity entity);
    }
}
