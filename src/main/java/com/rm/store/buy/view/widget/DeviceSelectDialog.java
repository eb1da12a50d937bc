/*
 * A bottom sheet that lists device models or device variants and shows the current choice as
 * checked. setData refills the same list object the adapter was built on and refreshes the rows. A
 * row tap records the new choice in selectedChoice, reports the tapped element to the choice
 * listener and cancels the dialog. Model entries are matched by modelName and variant entries by
 * deviceId.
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
import com.lanmenix.rule.common.other.CommonSingleListener;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.ProductExchangeModelEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择型号弹窗
 */
public class DeviceSelectDialog extends EdgeInsetsDialog {

    /**
     * 数据
     */
    private List<Object> entities = new ArrayList<>();

    /**
     * 选择回调
     */
    private CommonSingleListener<Object> choiceListener;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private DeviceSelectAdapter adapter;

    /**
     * This is the key of the checked row: a model's modelName or a variant's deviceId. An empty
     * value means no row is checked.
     */
    private String selectedChoice = "";

    public DeviceSelectDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        // initView runs inside the constructor, so the adapter exists before any setData call.
        setContentView(initView());
    }

    public void setData(List<Object> entities, String defaultSelectChoice) {
        // The list is cleared and refilled in place, not reassigned, because the adapter holds
        // this same list object. A null argument leaves the list empty.
        this.entities.clear();
        if (null != entities) {
            this.entities.addAll(entities);
        }
        // For example, passing a string equal to one listed model's modelName checks that row on
        // the next bind.
        this.selectedChoice = defaultSelectChoice;
        adapter.notifyDataSetChanged();
    }

    public void setDialogTitle(String title) {
        if (null == title) {
            // A null title is shown as empty text.
            title = "";
        }
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setChoiceListener(CommonSingleListener<Object> choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getOwnerActivity()).inflate(R.layout.store_dialog_product_exchange_device_select, null, false);
        titleView = root.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        //关闭
        root.findViewById(R.id.iv_close).setOnClickListener(view -> {
            cancel();
        });
        recyclerView = root.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getOwnerActivity()));
        adapter = new DeviceSelectAdapter(getOwnerActivity(), R.layout.store_item_product_exchange_device_select, entities);
        recyclerView.setAdapter(adapter);
        return root;
    }

    private class DeviceSelectAdapter extends CommonAdapter<Object> {

        public DeviceSelectAdapter(Context context, int layoutId, List<Object> datas) {
            super(context, layoutId, datas);
        }

        private void onItemClicked(Object element, View v) {
            // Rows of any other type leave selectedChoice unchanged, but they still notify the
            // listener and close the dialog.
            if (element instanceof ProductExchangeModelEntity) {
                selectedChoice = ((ProductExchangeModelEntity) element).modelName;
            } else if (element instanceof ProductExchangeSkuEntity) {
                selectedChoice = ((ProductExchangeSkuEntity) element).deviceId;
            }
            if (null != choiceListener) {
                choiceListener.change(element);
            }
            cancel();
        }

        @Override
        protected void convert(ViewHolder holder, Object element, int position) {
            // Elements of an unknown type get an empty name and an empty key, so they are never
            // shown as checked while a choice is set.
            String itemName = "";
            String choiceValue = "";
            if (element instanceof ProductExchangeModelEntity) {
                itemName = ((ProductExchangeModelEntity) element).modelName;
                choiceValue = itemName;
            } else if (element instanceof ProductExchangeSkuEntity) {
                itemName = ((ProductExchangeSkuEntity) element).variantName;
                choiceValue = ((ProductExchangeSkuEntity) element).deviceId;
            }
            holder.setText(R.id.tv_select_item_content, itemName);
            // An empty selectedChoice checks nothing, not even a row whose key is also empty.
            boolean isChoice = !TextUtils.isEmpty(selectedChoice) && selectedChoice.equals(choiceValue);
            holder.setImageResource(R.id.iv_select_item_choice, isChoice ? R.drawable.store_common_square_check : R.drawable.store_common_square_uncheck);
            Object finalElement = element;
            holder.setOnClickListener(R.id.ll_content, v -> onItemClicked(finalElement, v));
        }
    }
}
