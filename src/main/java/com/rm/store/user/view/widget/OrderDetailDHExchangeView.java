/*
 * Shows an order's trade-in: the device name, the quoted amount and whether the exchange order
 * exists. The view starts hidden. Only setExchangeDetail with a non-null entity makes it visible,
 * and a null entity hides it again.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.OrderDHExchangeDetailEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

/**
 * The trade-in of a China order: the old device and what it is worth. Hidden without one.
 */
public class OrderDetailDHExchangeView extends LinearLayout {
    private final TextView mDeviceTv;
    private final TextView mAmountTv;
    private final TextView mStateTv;

    public OrderDetailDHExchangeView(Context context) {
        this(context, null);
    }

    public OrderDetailDHExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this layout itself (attach set to true), so the three text views below are
        // found among its own children.
        LayoutInflater.from(context).inflate(R.layout.store_view_order_detail_dh_exchange, this, true);
        mDeviceTv = findViewById(R.id.tv_exchange_name);
        mAmountTv = findViewById(R.id.tv_exchange_quote);
        mStateTv = findViewById(R.id.tv_status);
        setVisibility(GONE);
    }

    public void setExchangeDetail(OrderDHExchangeDetailEntity entity) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mDeviceTv.setText(getResources().getString(R.string.store_exchange_device_colon, entity.oldDeviceName));
        // The quote is the currency symbol followed directly by the formatted total, with no space
        // between them.
        mAmountTv.setText(getResources().getString(R.string.store_quote_colon,
                CurrencyManager.get().getCurrencySymbol() + PriceFormatter.formatPrice(entity.totalAmount)));
        // isSuccessExchangeOrder picks between the created label and the pending label.
        mStateTv.setText(entity.isSuccessExchangeOrder() ? R.string.store_exchange_order_created : R.string.store_exchange_order_pending);
    }
}
