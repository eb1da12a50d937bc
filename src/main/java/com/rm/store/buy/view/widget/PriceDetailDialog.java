/*
 * A bottom sheet that shows an old device's name and three amounts from a
 * PlaceOrderDHExchangeEntity, each formatted with the current currency symbol. bindData fills the
 * views that initView builds in the constructor, and it can be called again to refresh them. Each
 * tap handler the dialog sets, whether on the outer area, the close icon or confirm, simply
 * cancels.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.PlaceOrderDHExchangeEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

public class PriceDetailDialog extends EdgeInsetsDialog {

    /**
     * 旧机信息
     */
    private TextView oldDeviceNameView;

    /**
     * 优惠
     */
    private TextView oldPriceView;

    /**
     * 旧机基础回收价
     */
    private TextView basicPriceView;

    /**
     * 总计
     */
    private TextView totalPriceView;

    /**
     * 确认按钮
     */
    private TextView confirmView;

    /**
     * 旧机基础回收价信息组
     */
    private Group basicGroup;

    public PriceDetailDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    public void bindData(PlaceOrderDHExchangeEntity entity) {
        // A null entity leaves the values that were shown before unchanged.
        if (null == entity) {
            return;
        }
        // The basic price row group is hidden when initPrice is zero or negative.
        basicGroup.setVisibility(entity.initPrice > 0 ? View.VISIBLE : View.GONE);
        oldDeviceNameView.setText(entity.oldDeviceName);
        // All three amounts use the same store_sku_price format string, filled with the currency
        // symbol and PriceFormatter's text. This view shows initRise.
        oldPriceView.setText(String.format(getOwnerActivity().getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.initRise)));
        basicPriceView.setText(String.format(getOwnerActivity().getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.initPrice)));
        totalPriceView.setText(String.format(getOwnerActivity().getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.totalAmount)));
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_dh_exchange_price, null, false);
        oldDeviceNameView = root.findViewById(R.id.tv_old_phone);
        oldPriceView = root.findViewById(R.id.tv_old_price);
        basicPriceView = root.findViewById(R.id.tv_basic_price);
        totalPriceView = root.findViewById(R.id.tv_total_price);
        confirmView = root.findViewById(R.id.tv_confirm);
        basicGroup = root.findViewById(R.id.group_basic);
        TextView titleView = root.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        totalPriceView.getPaint().setFakeBoldText(true);
        confirmView.getPaint().setFakeBoldText(true);
        // A tap on the outer frame cancels the dialog. The empty listener on the content panel
        // consumes taps inside it, so they do not reach the frame.
        root.findViewById(R.id.fl_content).setOnClickListener(v -> {
            cancel();
        });
        root.findViewById(R.id.cl_content).setOnClickListener(v -> {
        });
        root.findViewById(R.id.iv_close).setOnClickListener(v -> {
            cancel();
        });
        // Confirm changes nothing and only closes the dialog, just like the close icon.
        root.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            cancel();
        });
        return root;
    }
}
