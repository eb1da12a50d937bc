/*
 * Shows a horizontal row of five order action buttons (cancel, pay now, logistics, invoice, more)
 * and sends their taps to a single listener. The buttons come from a layout that is inflated once
 * in the constructor. updateButtonVisibility reads an order detail or an order list item and
 * decides which buttons are visible and which labels they carry. It also stores the pay label
 * resource in payButtonTextRes and then calls updatePayButtonText, which may add a countdown to
 * that label. The two overloads of each method apply the same rules to the two entity types, so a
 * change to one should be made to the other.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;

/**
 * description：我的订单-底部操作按钮
 */
public class MyOrderButtonView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setOnOrderButtonClickListener is called, and onClick drops taps while it is
     * null.
     */
    private OrderButtonClickListener listener;

    /**
     * Child views looked up once in setupViews, after inflation, and reused by every update.
     */
    private TextView cancelButton;
    private TextView payNowButton;
    private TextView logisticsButton;
    private TextView invoiceButton;
    private TextView moreButton;

    /**
     * 立即支付按钮文案
     */
    private int payButtonTextRes;

    /**
     * Both shorter constructors chain down to the three-argument one, so every way of creating the
     * view runs setupViews exactly once.
     */
    public MyOrderButtonView(Context context) {
        this(context, null);
    }

    public MyOrderButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Requests full width and content height for the row; a parent that adds this view with
        // its own parameters replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Adds the base module's dp_16 dimension as left and right padding, with no vertical
        // padding.
        setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0,
                getResources().getDimensionPixelSize(R.dimen.dp_16), 0);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(com.rm.store.R.layout.store_item_my_order_buttons, this, true);
        cancelButton = findViewById(com.rm.store.R.id.tv_order_button_cancel);
        // Fake bold draws the text bolder through the paint without a bold typeface; the more
        // button below is left without it.
        cancelButton.getPaint().setFakeBoldText(true);
        payNowButton = findViewById(com.rm.store.R.id.tv_order_button_pay_now);
        payNowButton.getPaint().setFakeBoldText(true);
        logisticsButton = findViewById(com.rm.store.R.id.tv_order_button_logistics);
        logisticsButton.getPaint().setFakeBoldText(true);
        invoiceButton = findViewById(com.rm.store.R.id.tv_order_button_invoice);
        invoiceButton.getPaint().setFakeBoldText(true);
        moreButton = findViewById(com.rm.store.R.id.tv_order_button_more);
        // All five buttons share this view as their click handler, and onClick tells them apart by
        // view id.
        cancelButton.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        logisticsButton.setOnClickListener(this);
        invoiceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * 更新立即支付按钮文案
     */
    public void updatePayButtonText(OrderDetailEntity orderDetail) {
        // Starts from the label chosen by the last updateButtonVisibility call. Since
        // payButtonTextRes begins at 0, which is not a valid string resource,
        // updateButtonVisibility must run before this method is called directly.
        String text = getContext().getString(payButtonTextRes);
        // A status of 11 in either field adds the countdown to the label. For a label L and a
        // timer of "00:14:59", the text becomes "L 00:14:59". When the timer reads "00:00:00",
        // only the label is shown.
        if (orderDetail.orderStatus == 11
                || orderDetail.blindOrderStatus == 11) {
            String countDownTimer = orderDetail.getCountDownTimer(getContext());
            if (!countDownTimer.equals("00:00:00")) {
                text = String.format("%1$s %2$s", text, countDownTimer);
            }
        }
        payNowButton.setText(text);
    }

    /**
     * 更新立即支付按钮文案
     */
    public void updatePayButtonText(MyOrderItemEntity item) {
        // Same rule as the order detail overload, applied to the list item entity and its own
        // countdown.
        String text = getContext().getString(payButtonTextRes);
        if (item.orderStatus == 11
                || item.blindOrderStatus == 11) {
            String countDownTimer = item.getCountDownTimer(getContext());
            if (!countDownTimer.equals("00:00:00")) {
                text = String.format("%1$s %2$s", text, countDownTimer);
            }
        }
        payNowButton.setText(text);
    }

    /**
     * 设置按钮的可见性
     */
    public void updateButtonVisibility(OrderDetailEntity orderDetail) {
        // 取消订单文案
        int cancelOrderTextRes = com.rm.store.R.string.store_cancel_order;
        // 特定购买类型且可取消时，取消按钮显示退货文案
        if (orderDetail.type == 1
                && orderDetail.purchaseType == 14
                && orderDetail.canCancel
                && orderDetail.orderStatus != 11) {
            // The returning label replaces the cancel label only when all four conditions hold.
            // For example, type 1 with purchase type 14 and canCancel true, but status 11, keeps
            // the normal cancel label.
            cancelOrderTextRes = com.rm.store.R.string.store_returning;
        }
        // 1、取消按钮
        boolean showCancelButton = orderDetail.canCancel;
        // 2、立即支付
        payButtonTextRes = com.rm.store.R.string.store_pay_now;
        // Resets the pay label on every call, so a label chosen for an earlier order cannot remain
        // when the same view is rebound to another order.
        boolean showPayNowButton = false;
        // 当该商品为定金预售时，立即支付需要显示的文案
        if (orderDetail.type == 1) {
            // For type 1 with status 11: a null presale entity shows pay with the default label. A
            // depositStatus of 21 shows the balance-in-advance label, but only if
            // presaleOrderAllowPay is true. Any other depositStatus shows the deposit label.
            if (orderDetail.orderStatus == 11) {
                OrderDepositPresaleRspEntity orderDepositPresaleRsp = orderDetail.orderDepositPresaleRsp;
                if (orderDepositPresaleRsp != null) {
                    if (orderDepositPresaleRsp.depositStatus == 21) {
                        if (orderDetail.presaleOrderAllowPay) {
                            payButtonTextRes = com.rm.store.R.string.store_pay_the_balance_advance;
                            showPayNowButton = true;
                        }
                    } else {
                        payButtonTextRes = com.rm.store.R.string.store_pay_deposit;
                        showPayNowButton = true;
                    }
                } else {
                    showPayNowButton = true;
                }
            } else if (orderDetail.orderStatus == 99) {
                // Status 99 hides cancel even when canCancel is true.
                showCancelButton = false;
            }
        } else if (orderDetail.type == 2) {
            // Type 2 uses blindOrderStatus instead of orderStatus. Status 11 shows pay with the
            // default label, 21 shows the balance label only when showBalancePay is true, and 99
            // hides cancel. Any other type leaves pay hidden.
            if (orderDetail.blindOrderStatus == 11) {
                // 未支付
                showPayNowButton = true;
            } else if (orderDetail.blindOrderStatus == 21) {
                // 未付尾款
                if (orderDetail.showBalancePay) {
                    payButtonTextRes = com.rm.store.R.string.store_pay_the_balance;
                    showPayNowButton = true;
                }
            } else if (orderDetail.blindOrderStatus == 99) {
                showCancelButton = false;
            }
        }
        // The cancel text is set even when the button is hidden, so it is already correct if a
        // later update shows the button.
        cancelButton.setVisibility(showCancelButton ? VISIBLE : GONE);
        cancelButton.setText(cancelOrderTextRes);
        payNowButton.setVisibility(showPayNowButton ? VISIBLE : GONE);
        // Must run after payButtonTextRes has been chosen above, otherwise the label from the
        // previous call would be used.
        updatePayButtonText(orderDetail);
        // 3、物流
        boolean showLogisticsButton = orderDetail.isShowLogisticsBtn()
                && orderDetail.orderStatus != 99;
        // Status 99 hides logistics and invoice whatever the other flags say. Invoice also needs a
        // non-empty invoiceUrl.
        logisticsButton.setVisibility(showLogisticsButton ? VISIBLE : GONE);
        // 4、发票
        boolean showInvoiceButton = !TextUtils.isEmpty(orderDetail.invoiceUrl)
                && orderDetail.orderStatus != 99;
        invoiceButton.setVisibility(showInvoiceButton ? VISIBLE : GONE);
        // 5、更多
        boolean showMoreButton = orderDetail.isCanModifyGst
                // 保价仅在中国区显示
                || (RegionHelper.get().isChina() && orderDetail.isPriceGuarantee)
                || orderDetail.showCommentButton()
                || orderDetail.showConfirmReceipt()
                || (orderDetail.showReturnOrExchange());
        // More is shown when any one of its conditions holds, and price guarantee only counts in
        // the China region. The whole row then becomes GONE when none of the five buttons is
        // visible, so it takes up no space.
        moreButton.setVisibility(showMoreButton ? VISIBLE : GONE);
        // 是否有按钮显示
        setVisibility(showCancelButton
                || showPayNowButton
                || showLogisticsButton
                || showInvoiceButton
                || showMoreButton ? VISIBLE : GONE);
    }

    /**
     * 设置按钮的可见性
     */
    public void updateButtonVisibility(MyOrderItemEntity item) {
        // 取消订单文案
        int cancelOrderTextRes = com.rm.store.R.string.store_cancel_order;
        // 特定购买类型且可取消时，取消按钮显示退货文案
        if (item.type == 1
                && item.purchaseType == 14
                && item.canCancel
                && item.orderStatus != 11) {
            // From here on this overload repeats the order detail rules field for field, using the
            // list item's fields.
            cancelOrderTextRes = com.rm.store.R.string.store_returning;
        }
        // 1、取消按钮
        boolean showCancelButton = item.canCancel;
        // 2、立即支付
        payButtonTextRes = com.rm.store.R.string.store_pay_now;
        boolean showPayNowButton = false;
        // 当该商品为定金预售时，立即支付需要显示的文案
        if (item.type == 1) {
            // Same deposit presale branches as the detail overload: a null presale entity, a
            // depositStatus of 21, or any other status decide the label and whether pay is shown.
            if (item.orderStatus == 11) {
                OrderDepositPresaleRspEntity orderDepositPresaleRsp = item.orderDepositPresaleRsp;
                if (orderDepositPresaleRsp != null) {
                    if (orderDepositPresaleRsp.depositStatus == 21) {
                        if (item.presaleOrderAllowPay) {
                            payButtonTextRes = com.rm.store.R.string.store_pay_the_balance_advance;
                            showPayNowButton = true;
                        }
                    } else {
                        payButtonTextRes = com.rm.store.R.string.store_pay_deposit;
                        showPayNowButton = true;
                    }
                } else {
                    showPayNowButton = true;
                }
            } else if (item.orderStatus == 99) {
                showCancelButton = false;
            }
        } else if (item.type == 2) {
            if (item.blindOrderStatus == 11) {
                // 未支付
                showPayNowButton = true;
            } else if (item.blindOrderStatus == 21) {
                // 未付尾款
                if (item.showBalancePay) {
                    payButtonTextRes = com.rm.store.R.string.store_pay_the_balance;
                    showPayNowButton = true;
                }
            } else if (item.blindOrderStatus == 99) {
                // As in the detail overload, blind order status 99 hides cancel even when
                // canCancel is true.
                showCancelButton = false;
            }
        }
        cancelButton.setVisibility(showCancelButton ? VISIBLE : GONE);
        cancelButton.setText(cancelOrderTextRes);
        payNowButton.setVisibility(showPayNowButton ? VISIBLE : GONE);
        // Called after the label resource is set, so the countdown is added to this item's label
        // and not to an earlier one.
        updatePayButtonText(item);
        // 3、物流
        boolean showLogisticsButton = item.isShowLogisticsBtn()
                && item.orderStatus != 99;
        logisticsButton.setVisibility(showLogisticsButton ? VISIBLE : GONE);
        // 4、发票
        boolean showInvoiceButton = !TextUtils.isEmpty(item.invoiceUrl)
                && item.orderStatus != 99;
        invoiceButton.setVisibility(showInvoiceButton ? VISIBLE : GONE);
        // 5、更多
        boolean showMoreButton = item.isCanModifyGst
                // 保价仅在中国区显示
                || (RegionHelper.get().isChina() && item.isPriceGuarantee)
                || item.showCommentButton()
                || item.showConfirmReceipt()
                || (item.showReturnOrExchange());
        // The more button menu's actual entries are decided by whoever handles onMoreClick; this
        // only decides whether the button appears.
        moreButton.setVisibility(showMoreButton ? VISIBLE : GONE);
        // 是否有按钮显示
        setVisibility(showCancelButton
                || showPayNowButton
                || showLogisticsButton
                || showInvoiceButton
                || showMoreButton ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are ignored, not queued.
        if (listener == null) {
            return;
        }
        // Only the five known ids are dispatched, and a view with any other id falls through
        // silently.
        if (view.getId() == com.rm.store.R.id.tv_order_button_cancel) {
            listener.onCancelClick(view);
        } else if (view.getId() == com.rm.store.R.id.tv_order_button_pay_now) {
            listener.onPayNowClick(view);
        } else if (view.getId() == com.rm.store.R.id.tv_order_button_logistics) {
            listener.onLogisticsClick(view);
        } else if (view.getId() == com.rm.store.R.id.tv_order_button_invoice) {
            listener.onInvoiceClick(view);
        } else if (view.getId() == com.rm.store.R.id.tv_order_button_more) {
            listener.onMoreClick(view);
        }
    }

    /**
     * 设置订单按钮点击事件监听
     *
     * @param listener 监听器
     */
    public void setOnOrderButtonClickListener(OrderButtonClickListener listener) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.listener = listener;
    }

    /**
     * 订单按钮点击事件监听
     */
    public interface OrderButtonClickListener {

        /**
         * 取消按钮点击事件
         *
         * @param view 控件
         */
        void onCancelClick(View view);

        /**
         * 立即支付按钮点击事件
         *
         * @param view 控件
         */
        void onPayNowClick(View view);

        /**
         * 物流按钮点击事件
         *
         * @param view 控件
         */
        void onLogisticsClick(View view);

        /**
         * 发票按钮点击事件
         *
         * @param view 控件
         */
        void onInvoiceClick(View view);

        /**
         * 更多按钮点击事件
         *
         * @param view 控件
         */
        void onMoreClick(View view);
    }
}
