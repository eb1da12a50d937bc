/*
 * Shows a list of product support items, each a bold title with detail text, in a bottom sheet.
 * refreshData replaces the list the adapter reads and redraws it. The dialog closes from the close
 * icon or from a tap on the root view outside the content panel.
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
import com.rm.store.buy.model.entity.SkuSupportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品支持说明抽屉
 */
public class ProductSupportDialog extends EdgeInsetsDialog {

    /**
     * 数据
     */
    private List<SkuSupportEntity> supports = new ArrayList<>();

    /**
     * 适配器
     */
    private ProductSupportAdapter adapter;

    public ProductSupportDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_dialog_product_support, null, false);
        // A tap anywhere on the root view that the content panel does not handle closes the
        // dialog.
        view.setOnClickListener(v -> cancel());
        // The empty listener makes the content panel clickable, so taps inside it are handled
        // there and do not reach the root listener that closes the dialog.
        view.findViewById(R.id.cl_content).setOnClickListener(v -> {
        });
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProductSupportAdapter(getContext(), R.layout.store_item_product_dialog_support, supports);
        contentView.setAdapter(adapter);
        return view;
    }

    /**
     * 刷新数据
     *
     * @param data List<SkuSupportEntity>
     */
    public void refreshData(List<SkuSupportEntity> data) {
        // The list is cleared and refilled in place; null data leaves it empty and shows no rows.
        supports.clear();
        if (data != null) {
            supports.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    private class ProductSupportAdapter extends CommonAdapter<SkuSupportEntity> {

        private ProductSupportAdapter(Context context, int layoutId, List<SkuSupportEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SkuSupportEntity data, int position) {
            // Bold is set on each bind, so a reused row view keeps the same title style.
            TextView titleView = (TextView) holder.getView(R.id.tv_title);
            titleView.getPaint().setFakeBoldText(true);
            holder.setText(R.id.tv_title, data.title);
            holder.setText(R.id.tv_description, data.detail);
        }
    }
}
