/*
 * Lets the user pick one installment plan from a list and confirm it. setData fills the entity
 * list and may preselect a default plan. Tapping a row calls toggleSelection, which tracks a
 * pending selectedPosition, shows that plan's per-installment amount and fee, and redraws the
 * check icons. Only the confirm button copies the pending choice into confirmedPosition, which
 * getConfirmedEntity reads after the dialog closes. show() re-selects the confirmed row when it
 * differs from the pending one.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class InstallmentDialog extends EdgeInsetsDialog {
    /**
     * 分期数据
     */
    private List<PlaceOrderInstallmentEntity> entities = new ArrayList<>();

    /**
     * 适配器
     */
    private InstallmentAdapter adapter;

    /**
     * 被选中的条目
     */
    private int selectedPosition = -1;

    /**
     * 被确认选中的条目
     */
    private int confirmedPosition = -1;

    /**
     * 选中条目时显示的分期信息布局
     */
    private LinearLayout chooseLayout;

    /**
     * 分期价格
     */
    private TextView installmentPriceView;

    /**
     * 分期手续费
     */
    private TextView installmentFeeView;

    /**
     * 条目信息格式
     */
    private String itemInfoFormat = "";

    /**
     * 无息格式信息
     */
    private String perInstallmentInfoFormat1 = "";

    /**
     * 有息格式信息
     */
    private String perInstallmentInfoFormat2 = "";

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public InstallmentDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        // No row is bound before setData fills entities, so the adapter never formats rows with
        // the empty initial strings even though these are loaded after the content view.
        itemInfoFormat = getContext().getResources().getString(R.string.store_installment_item_info);
        perInstallmentInfoFormat1 = getContext().getResources().getString(R.string.store_per_installment_item_info1);
        perInstallmentInfoFormat2 = getContext().getResources().getString(R.string.store_per_installment_item_info2);
        setCancelable(true);
    }

    @Override
    public View initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_dialog_place_order_hb_installment, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        chooseLayout = view.findViewById(R.id.ll_choose);
        installmentPriceView = view.findViewById(R.id.tv_installment_price);
        installmentFeeView = view.findViewById(R.id.tv_installment_fee_price);
        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InstallmentAdapter(getContext(), R.layout.store_item_place_order_hb_installment, entities);
        contentView.setAdapter(adapter);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Confirm is the only tap that turns the pending row into the confirmed plan; the
            // close icon and back cancel without touching confirmedPosition.
            confirmedPosition = selectedPosition;
            cancel();
        });
        return view;
    }

    /**
     * 选中或取消选中
     *
     * @param position 条目位置
     */
    private void toggleSelection(int position) {
        // Negative positions are ignored, so passing -1 leaves the current state untouched.
        if (position < 0) {
            return;
        }
        // Tapping the already selected row clears it and hides the info layout as INVISIBLE,
        // keeping its space; tapping another row selects it, e.g. selected 1 then tapping 3 moves
        // the check to row 3 and shows row 3's per-installment amount and interest fee after the
        // currency symbol.
        if (selectedPosition == position) {
            selectedPosition = -1;
            installmentPriceView.setText("");
            installmentFeeView.setText("");
            chooseLayout.setVisibility(View.INVISIBLE);
        } else {
            selectedPosition = position;
            installmentPriceView.setText(CurrencyManager.getInstance().getCurrencySymbol() +
                    PriceFormatter.formatPrice(entities.get(position).perInstalmentAmount));
            installmentFeeView.setText(CurrencyManager.getInstance().getCurrencySymbol() +
                    PriceFormatter.formatPrice(entities.get(position).perInterestAmount));
            chooseLayout.setVisibility(View.VISIBLE);
        }
        // Every row is rebound so the old row drops its check icon and the new one gains it.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取被确认选中的数据
     *
     * @return PlaceOrderInstallmentEntity
     */
    public PlaceOrderInstallmentEntity getConfirmedEntity() {
        // Returns null when nothing was confirmed or the confirmed index does not fit the current
        // list, e.g. confirmedPosition 4 with three plans.
        if (entities == null || entities.isEmpty()) {
            return null;
        }
        if (confirmedPosition < 0 || confirmedPosition >= entities.size()) {
            return null;
        }
        return entities.get(confirmedPosition);
    }

    /**
     * 设置Dialog的值
     *
     * @param data             分期数据
     * @param defaultPeriodPos 默认选中的位置
     */
    public void setData(List<PlaceOrderInstallmentEntity> data,
                        int defaultPeriodPos) {
        // The list is refilled in place; null data leaves it empty.
        entities.clear();
        if (data != null) {
            entities.addAll(data);
        }
        // 默认选中期数
        if (data != null && defaultPeriodPos >= 0 && defaultPeriodPos < data.size()) {
            confirmedPosition = defaultPeriodPos;
            toggleSelection(defaultPeriodPos);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after showing: e.g. confirmed 2, user tapped 4 and closed with the icon, so
        // reopening moves the check back to 2. A confirmedPosition of -1 leaves any pending choice
        // as it was.
        if (confirmedPosition >= 0 && confirmedPosition < entities.size()
                && confirmedPosition != selectedPosition) {
            toggleSelection(confirmedPosition);
        }
    }

    private class InstallmentAdapter extends CommonAdapter<PlaceOrderInstallmentEntity> {
        private InstallmentAdapter(Context context, int layoutId, List<PlaceOrderInstallmentEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, PlaceOrderInstallmentEntity data, int position) {
            // The listener captures the bind-time position; notifyDataSetChanged rebinds every
            // row, so each captured position matches the current list.
            holder.getConvertView().setOnClickListener(v -> toggleSelection(position));
            // Title arguments are the currency symbol, the per-installment amount and the number
            // of periods.
            holder.setText(R.id.tv_title, String.format(itemInfoFormat, CurrencyManager.getInstance().getCurrencySymbol(),
                    PriceFormatter.formatPrice(data.perInstalmentAmount),
                    data.period));
            // Interest-free plans show only the total amount; other plans show the per-period
            // interest and then the total, each with its own currency symbol.
            if (data.isInterestFree) {
                holder.setText(R.id.tv_description, String.format(perInstallmentInfoFormat1,
                        CurrencyManager.getInstance().getCurrencySymbol(),
                        PriceFormatter.formatPrice(data.totalInstalmentAmount)));
            } else {
                holder.setText(R.id.tv_description, String.format(perInstallmentInfoFormat2,
                        CurrencyManager.getInstance().getCurrencySymbol(),
                        PriceFormatter.formatPrice(data.perInterestAmount),
                        CurrencyManager.getInstance().getCurrencySymbol(),
                        PriceFormatter.formatPrice(data.totalInstalmentAmount)));
            }
            holder.setImageResource(R.id.iv_state, position == selectedPosition ? R.drawable.store_common_oval2_check :
                    R.drawable.store_common_oval2_uncheck);
        }
    }
}
