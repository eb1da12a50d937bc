/*
 * Shows a dialog that lists product parameters in a vertical list, one row per entry, with a title
 * and a description. The adapter is built over the dialog's own parameters list. refreshData
 * therefore replaces that list's contents in place and then notifies the adapter. The close icon
 * cancels the dialog.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.base.widget.ui.NearRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.SkuParameterEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductParameterDialog extends EdgeInsetsDialog {

    private ParameterAdapter parameterAdapter;

    /**
     * Shared by reference with ParameterAdapter. It has to be changed in place, not reassigned, or
     * the adapter keeps showing the old list.
     */
    private List<SkuParameterEntity> parameters = new ArrayList<>();

    public ProductParameterDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_parameter, null, false);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        NearRecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        parameterAdapter = new ParameterAdapter(getContext(), R.layout.store_item_product_dialog_parameter, parameters);
        recyclerView.setAdapter(parameterAdapter);
        return contentView;
    }

    /**
     * Null entities clear the list instead of being ignored, which leaves an empty dialog. A
     * non-null list is copied into parameters, so later changes to the caller's list are not shown
     * until the next call.
     */
    public void refreshData(final List<SkuParameterEntity> entities) {
        parameters.clear();
        if (entities != null) {
            parameters.addAll(entities);
        }
        parameterAdapter.notifyDataSetChanged();
    }

    private class ParameterAdapter extends CommonAdapter<SkuParameterEntity> {

        private ParameterAdapter(Context context, final int layoutId, List<SkuParameterEntity> items) {
            super(context, layoutId, items);
        }

        @Override
        protected void convert(ViewHolder holder, final SkuParameterEntity item, int position) {
            holder.setText(R.id.tv_title, item.title);
            holder.setText(R.id.tv_description, item.content);
        }
    }
}
