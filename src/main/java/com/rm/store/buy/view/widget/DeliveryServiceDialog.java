/*
 * Bottom-sheet dialog that lists delivery services as single-choice rows and reports the index of
 * the tapped row. setDeliveryServices copies the list into the entities list that the adapter was
 * built on, so the adapter sees new data without being replaced. selectedIndex decides which row
 * draws the checked icon.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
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
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryServiceDialog extends EdgeInsetsDialog {

    public interface OnDeliveryServiceSelectListener {
        void onSelected(int index);
    }

    /**
     * This row adapter shares selectedIndex and selectListener with the dialog. A tap moves the
     * check mark to that row. Only when a listener is set does it also report the index and close
     * the dialog, so without one the dialog stays open.
     */
    private class DeliveryServiceAdapter extends CommonAdapter<PlaceOrderDeliveryServiceEntity> {

        private DeliveryServiceAdapter(Context context, int layoutId, List<PlaceOrderDeliveryServiceEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PlaceOrderDeliveryServiceEntity entity, int position) {
            ((TextView) holder.getView(R.id.tv_name)).getPaint().setFakeBoldText(true);
            holder.setText(R.id.tv_name, entity.wmsName);
            // Only the row whose position equals selectedIndex is checked, so -1 checks none.
            holder.setImageResource(R.id.iv_check_state, selectedIndex == position ? R.drawable.store_common_oval2_check : R.drawable.store_common_oval2_uncheck);
            holder.getConvertView().setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelected(position);
                    DeliveryServiceDialog.this.cancel();
                }
            });
        }
    }

    /**
     * The dialog owns this list and hands it to the adapter by reference; it is cleared and
     * refilled, never reassigned.
     */
    private List<PlaceOrderDeliveryServiceEntity> entities = new ArrayList<>();

    private DeliveryServiceAdapter adapter;

    /**
     * -1, or any index outside the list, leaves every row unchecked.
     */
    private int selectedIndex = -1;

    private OnDeliveryServiceSelectListener selectListener;

    public DeliveryServiceDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    /**
     * A null list empties the rows; checkIndex is stored as given.
     */
    public void setDeliveryServices(List<PlaceOrderDeliveryServiceEntity> list, int checkIndex) {
        this.entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        this.selectedIndex = checkIndex;
        adapter.notifyDataSetChanged();
    }

    public void setSelectListener(OnDeliveryServiceSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_delivery, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> cancel());
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created here, during construction, so it exists before
        // setDeliveryServices calls notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new DeliveryServiceAdapter(getContext(), R.layout.store_item_place_order_delivery, entities));
        return view;
    }
}
