/*
 * Shows the two-stage presale state of an order: a deposit row and a balance (tail) row, each with
 * an icon, status text and amount. Each constructor applies layout params and then inflates the
 * content once, caching its child views in fields that updateStatusViews restyles on every call.
 * setData hides the view for null data; otherwise it passes the deposit and balance status codes
 * plus two caller flags to updateStatusViews. That method styles the deposit row first and the
 * balance row second, so the balance branch can override the divider and the balance hint set by
 * the deposit branch.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rm.store.R;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

/**
 * 订单详情 定金预售
 */
public class OrderDepositPresaleView extends LinearLayout {
    public OrderDepositPresaleView(Context context) {
        super(context);
        setupLayout();
        // Inflating here fills the cached view fields, so setData can be called as soon as the
        // view is constructed.
        addView(getView());
    }

    public OrderDepositPresaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
        addView(getView());
    }

    public OrderDepositPresaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
        addView(getView());
    }

    /**
     * 初始化 View 的 LayoutParams
     */
    private void setupLayout() {
        // Usually null during construction, so new match-parent / wrap-content params are built;
        // existing params are edited in place.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    /**
     * Assigned only in getView, these fields keep pointing at the single inflated content view,
     * which is never replaced.
     */
    private ImageView earnestIcon;
    private TextView earnestState;
    private TextView earnestPrice;
    private ImageView tailIcon;
    private TextView tailState;
    private TextView tailPrice;
    private TextView tailPayTime;
    private View divider;
    private LinearLayout tailLayout;
    private LinearLayout tailHintLayout;
    private LinearLayout discountHintLayout;

    /**
     * 获取布局
     */
    private View getView() {
        // attachToRoot is false because each constructor adds the returned view itself as the only
        // child.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_order_deposit_presale, this, false);
        // 定金状态icon
        earnestIcon = contentView.findViewById(R.id.iv_earnest);
        // 定金状态
        earnestState = contentView.findViewById(R.id.tv_earnest_state);
        // 定金金额
        earnestPrice = contentView.findViewById(R.id.tv_earnest_price);
        // 尾款状态icon
        tailIcon = contentView.findViewById(R.id.iv_tail);
        // 尾款状态
        tailState = contentView.findViewById(R.id.tv_tail_state);
        // 尾款金额
        tailPrice = contentView.findViewById(R.id.tv_tail_price);
        // 尾款支付时间段
        tailPayTime = contentView.findViewById(R.id.tv_tail_pay_time);
        // 分割线
        divider = contentView.findViewById(R.id.view_line);
        // 尾款布局
        tailLayout = contentView.findViewById(R.id.ll_tail);
        // 尾款说明布局
        tailHintLayout = contentView.findViewById(R.id.ll_tail_hint);
        // 优惠说明布局
        discountHintLayout = contentView.findViewById(R.id.ll_presale_discount_hint);
        return contentView;
    }

    /**
     * 设置数据
     *
     * @param data                 定金预售数据
     * @param presaleOrderAllowPay 预售订单 是否允许支付尾款
     * @param hasDiscountProduct   是否包含优惠产品
     */
    public void setData(OrderDepositPresaleRspEntity data, boolean presaleOrderAllowPay, boolean hasDiscountProduct) {
        // Null data only hides the view; the child views keep whatever state the previous call
        // gave them.
        if (data == null) {
            // 数据为空则隐藏布局
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 更新界面状态
            updateStatusViews(data, presaleOrderAllowPay, hasDiscountProduct);
        }
    }

    /**
     * 更新定金状态布局
     *
     * @param data                 定金预售数据
     * @param presaleOrderAllowPay 预售订单 是否允许支付尾款
     * @param hasDiscountProduct   是否包含优惠产品
     */
    private void updateStatusViews(OrderDepositPresaleRspEntity data, boolean presaleOrderAllowPay, boolean hasDiscountProduct) {
        // 尾款支付时间
        tailPayTime.setText(String.format(getResources().getString(R.string.store_pay_balance_time_hint), PriceFormatter.formatTime(data.balanceStartTime), PriceFormatter.formatTime(data.balanceEndTime)));
        // The pay window is shown by default here and hidden only by the else branch below, so it
        // stays visible for balance status 0, or status 11 when paying is not allowed.
        tailPayTime.setVisibility(VISIBLE);
        // 是否显示优惠说明
        boolean discountHintVisibility = false;
        // Together the two conditions show the discount hint only when there are discount
        // products, depositStatus is 11 or 21 and balanceStatus is 0 or 11; deposit 21 with
        // balance 0 shows it, while deposit 99 or balance 21 hides it.
        if (hasDiscountProduct) {
            if (data.balanceStatus == 11 && (data.depositStatus == 11 || data.depositStatus == 21)) {
                discountHintVisibility = true;
            } else if ((data.depositStatus == 11 && data.balanceStatus == 0) || (data.depositStatus == 21 && data.balanceStatus == 0)) {
                discountHintVisibility = true;
            }
        }
        discountHintLayout.setVisibility(discountHintVisibility ? VISIBLE : GONE);
        // Deposit 11 uses the orange icon, orange bold amount and to-be-paid text; 21 uses the
        // passed icon with black normal text; 99 greys the row and hides the divider, balance
        // layout and balance hint. Any other value leaves the deposit row and those layouts as an
        // earlier call or the layout file left them.
        if (data.depositStatus == 11) {
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_ff882c));
            earnestState.setText(getResources().getString(R.string.store_deposit_to_be_paid_hint));
            earnestState.setTextColor(getResources().getColor(R.color.store_color_ff882c));
            // Amounts take the currency symbol from CurrencyManager, not from the presale data.
            earnestPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalDepositAmount)));
            earnestPrice.setTextColor(getResources().getColor(R.color.store_color_ff882c));
            earnestPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            divider.setVisibility(VISIBLE);
            tailLayout.setVisibility(VISIBLE);
            tailHintLayout.setVisibility(VISIBLE);
            // This gradient divider may be replaced by a solid orange colour when the balance
            // branch below handles status 11 or 21.
            divider.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
        } else if (data.depositStatus == 21) {
            // 已支付
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_presale_state_passed));
            earnestState.setText(getResources().getString(R.string.store_deposit_paid_hint));
            earnestState.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
            earnestPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalDepositAmount)));
            earnestPrice.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
            earnestPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            divider.setVisibility(VISIBLE);
            tailLayout.setVisibility(VISIBLE);
            tailHintLayout.setVisibility(VISIBLE);
            divider.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
        } else if (data.depositStatus == 99) {
            // 已取消
            earnestIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
            earnestState.setText(getResources().getString(R.string.store_deposit_canceled_hint));
            earnestState.setTextColor(getResources().getColor(R.color.store_color_666666));
            earnestPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalDepositAmount)));
            earnestPrice.setTextColor(getResources().getColor(R.color.store_color_666666));
            earnestPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            divider.setVisibility(GONE);
            tailLayout.setVisibility(GONE);
            tailHintLayout.setVisibility(GONE);
        }
        // Balance 0, and balance 11 when the caller does not allow paying, both get the grey
        // not-started look. This branch leaves the divider background and balance hint as the
        // deposit branch set them: deposit 21 with balance 11 and no permission keeps the gradient
        // divider and the visible hint.
        if (data.balanceStatus == 0 || (data.balanceStatus == 11 && !presaleOrderAllowPay)) {
            tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
            tailState.setText(getResources().getString(R.string.store_balance_no_start_hint));
            tailState.setTextColor(getResources().getColor(R.color.store_color_666666));
            tailPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalBalanceAmount)));
            tailPrice.setTextColor(getResources().getColor(R.color.store_color_666666));
            tailPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // From here on the pay window is hidden, including for balance codes that match none
            // of the three branches below, which then change nothing else.
            tailPayTime.setVisibility(GONE);
            if (data.balanceStatus == 11) {
                // 待支付
                tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_ff882c));
                tailState.setText(getResources().getString(R.string.store_balance_to_be_paid_hint));
                tailState.setTextColor(getResources().getColor(R.color.store_color_ff882c));
                tailPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalBalanceAmount)));
                tailPrice.setTextColor(getResources().getColor(R.color.store_color_ff882c));
                tailPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // For a to-be-paid balance a solid orange divider replaces the deposit branch's
                // gradient, and the balance hint is hidden.
                divider.setBackgroundColor(getResources().getColor(R.color.store_color_ff882c));
                tailHintLayout.setVisibility(GONE);
            } else if (data.balanceStatus == 21) {
                // 已支付
                tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_presale_state_passed));
                tailState.setText(getResources().getString(R.string.store_balance_paid_hint));
                tailState.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
                tailPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalBalanceAmount)));
                tailPrice.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
                tailPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // A paid balance keeps the same solid orange divider as status 11.
                divider.setBackgroundColor(getResources().getColor(R.color.store_color_ff882c));
                tailHintLayout.setVisibility(GONE);
            } else if (data.balanceStatus == 99) {
                // 已取消
                tailIcon.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval8_e2e2e2));
                tailState.setText(getResources().getString(R.string.store_balance_canceled));
                tailState.setTextColor(getResources().getColor(R.color.store_color_666666));
                tailPrice.setText(String.format(getResources().getString(R.string.store_sku_price), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.totalBalanceAmount)));
                tailPrice.setTextColor(getResources().getColor(R.color.store_color_666666));
                tailPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // A cancelled balance goes back to the gradient divider; after deposit 99 the
                // divider is already GONE, so only its background changes.
                divider.setBackground(getResources().getDrawable(R.drawable.store_common_gradient_eeeeee_ff882c));
                tailHintLayout.setVisibility(GONE);
            }
        }
    }
}
