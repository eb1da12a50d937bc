/*
 * Binds the "my orders" list: the constructor registers five item delegates, and the list picks
 * among them by each item's adapterType. The order delegate turns one MyOrderItemEntity into the
 * row's texts, colors, visibilities and click handlers. Binding runs top to bottom: header fields,
 * cancel and modify-address controls, the return/exchange button, the bottom bar chosen by order
 * type and status, the delivery hint, and last the listeners. Later steps overwrite earlier ones
 * on the same views, so the order of those blocks matters. Every click goes to an abstract
 * callback, so a subclass supplies all actions; tv_more also passes a flag kept in its view tag.
 */
package com.rm.store.user.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.view.widget.OrderDepositPresaleView;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.view.widget.MyOrderProductView;

import java.util.List;

import delegate.DividerItemDelegate;
import delegate.HeadItemDelegate;
import touch.ViewTouchListener;

/**
 * 我的订单 Adapter
 */
public abstract class MyOrderAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

    /**
     * Row type claimed by EmptyOrderDelegate. DefaultItemDelegate.isForViewType compares against
     * the literal 1, not this constant, so changing this value also needs that check changed, or
     * both delegates would claim the empty row.
     */
    public static final int TYPE_EMPTY = 1;
    /**
     * Row type claimed by MyOrderItemDelegate. As with TYPE_EMPTY, the fallback delegate repeats
     * the literal 2, so the two values must stay equal.
     */
    public static final int TYPE_ORDER = 2;

    /**
     * Activity given to the constructor; the delegates read every string, color and drawable
     * through it, while the countdown text uses the base adapter's mContext.
     */
    private Activity mActivity;
    private boolean mExpanded;

    /**
     * Registers the delegates in a fixed order: fallback, empty, order, divider, then header. The
     * divider and header delegates get their f9f9f9 background before they are added, so the color
     * is in place before any row binds.
     */
    public MyOrderAdapter(Activity context, List<T> data) {
        super(context, data);
        mActivity = context;
        // 添加默认的ItemViewDelegate
        addItemViewDelegate(new DefaultItemDelegate());
        // 添加“暂无订单”的 ItemViewDelegate
        addItemViewDelegate(new EmptyOrderDelegate());
        // 添加我的订单的 ItemViewDelegate
        addItemViewDelegate(new MyOrderItemDelegate());
        // 添加分割线
        DividerItemDelegate<T> dividerItemDelegate = new DividerItemDelegate<T>();
        dividerItemDelegate.setBackgroundColor(context.getResources().getColor(R.color.store_color_f9f9f9));
        addItemViewDelegate(dividerItemDelegate);
        // 添加头部标题
        HeadItemDelegate<T> headItemDelegate = new HeadItemDelegate<T>(mActivity);
        headItemDelegate.setBackgroundColor(context.getResources().getColor(R.color.store_color_f9f9f9));
        addItemViewDelegate(headItemDelegate);
    }

    /**
     * 其它类型的默认项
     */
    private class DefaultItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

        /**
         * Binds nothing: rows of an unhandled type inflate store_item_common_default and show that
         * layout as it is.
         */
        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            // Fallback matcher: true for any adapterType except 1, 2, 10001 and 10002, so it never
            // competes with the empty or order delegates. For example, adapterType 3 lands here
            // and 2 does not.
            int adapterType = item.adapterType;
            return adapterType != 1 && adapterType != 2 && adapterType != 10001 && adapterType != 10002;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }
    }

    /**
     * 暂无订单
     */
    private class EmptyOrderDelegate<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_empty_content;
        }

        /**
         * Matches on adapterType alone; the item's concrete class is not checked for the empty
         * row.
         */
        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == TYPE_EMPTY;
        }

        /**
         * Fills the empty-content layout with the no-orders icon and text on every bind.
         */
        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            holder.setImageDrawable(R.id.iv_no_result, mActivity.getResources().getDrawable(R.drawable.store_ic_empty_order));
            holder.setText(R.id.tv_no_result, mActivity.getResources().getString(R.string.store_no_orders));
        }

    }

    /**
     * Delegate for real order rows (adapterType 2). Its convert treats the item as a
     * MyOrderItemEntity and sets the row's controls. Clicks go through the private handle methods
     * to the adapter's abstract callbacks.
     */
    private class MyOrderItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_order;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == TYPE_ORDER;
        }

        /**
         * Binds one order. View holders are reused, so values that only some branches set (the
         * tv_more tag, the cancel label, the delivery hint) are reset before the branch logic. The
         * click listeners are attached again at the end so they capture this row's entity.
         */
        @Override
        public void convert(final ViewHolder holder, final RecommendEntity recommendEntity, final int position) {
            // Clears the flag that handleMore reads. Only the folded-invoice branch sets it back
            // to true, so a reused row cannot report the fold of the order it showed before.
            holder.getView(R.id.tv_more).setTag(null);
            // Only the first row in the list shows the top separator line.
            holder.setVisible(R.id.view_line_top, position == 0);
            // Precondition: every adapterType-2 item must be a MyOrderItemEntity, or this cast
            // throws ClassCastException.
            final MyOrderItemEntity entity = (MyOrderItemEntity) recommendEntity;

            // 下单日期
            holder.setText(R.id.tv_order_on, String.format(mActivity.getString(R.string.store_order_on_colon_content), PriceFormatter.formatOrderTime(entity.createTime)));

            // 是否显示是否是换货商品的标识
            holder.setVisible(R.id.tv_dh_exchange, RegionHelper.get().isChina() && entity.isExchangeOrder);

            // 商品总数
            holder.setText(R.id.tv_product_total_value, String.valueOf(entity.totalSkuCount));
            // 订单总价
            holder.setText(R.id.tv_total_value,
                    String.format(mActivity.getString(R.string.store_sku_price), entity.currencySymbol, PriceFormatter.formatPrice(entity.orderTotalAmount)));

            // 实付金额，到手价
            TextView amountView = holder.getView(R.id.tv_pay_amount_hint);
            amountView.getPaint().setFakeBoldText(true); // 字体加粗

            // The text is filled even when the hint is hidden. Both amounts use the
            // CurrencyManager symbol, unlike the order total above, which uses the entity's own
            // currencySymbol.
            boolean showPayAmountHint = entity.isShowPayAmountHintView();
            amountView.setVisibility(showPayAmountHint ? View.VISIBLE : View.GONE);
            amountView.setText(String.format(mActivity.getResources().getString(R.string.store_pay_amount_hint),
                    CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.payOffer), CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.paymentAmount)));

            // 订单商品项
            MyOrderProductView productView = holder.getView(R.id.view_product);
            productView.setProducts(entity.purchaseType, entity.items, false);
            // 预售定金
            OrderDepositPresaleView depositPresaleView = holder.getView(R.id.view_deposit_presale);
            // The presale view gets the deposit response, the allow-pay flag and the discount
            // flag. The same deposit fields later drive the pay-button label, the status text and
            // the refund hint.
            depositPresaleView.setData(entity.orderDepositPresaleRsp, entity.presaleOrderAllowPay, entity.hasDiscountProduct());

            // Resets the cancel button label on each bind. The type-1, purchaseType-14 branch
            // below swaps it for store_returning; without this reset a reused row would keep that
            // label.
            holder.setText(R.id.tv_cancel_btn, mActivity.getResources().getString(R.string.store_cancel_order));

            /* region 订单底部操作 */
            // 可取消时显示取消按钮
            holder.setVisible(R.id.tv_cancel, entity.canCancel);
            // tv_cancel, tv_balance_cancel and tv_cancel_btn all start from canCancel. The status
            // branches below may still show or hide tv_cancel_btn.
            holder.setVisible(R.id.tv_balance_cancel, entity.canCancel);
            holder.setVisible(R.id.tv_cancel_btn, entity.canCancel);

            LinearLayout modifyAddressLayout = holder.getView(R.id.ll_modify_address);
            TextView modifyAddressTV = holder.getView(R.id.tv_modify_address);
            ImageView iconModifyAddress = holder.getView(R.id.iv_modify_address);
            // 当订单是 已签收、已取消 状态时，不显示“修改地址”
            if (entity.orderStatus == 51 || entity.orderStatus == 99
                    || entity.orderStatus == 61) {
                // Statuses 51, 99 and 61 (signed and cancelled in getOrderStatusText) hide the
                // address action whatever isCanModifyAddress says.
                modifyAddressLayout.setVisibility(View.GONE);
            } else {
                // isCanModifyAddress is checked first. An order that is modifiable and also has
                // orderAddressModifyStatus 1 shows the black link with its icon, not the grey
                // in-progress label.
                if (entity.isCanModifyAddress) {
                    // 可以修改地址
                    modifyAddressTV.setText(mActivity.getResources().getString(R.string.store_order_modify_address));
                    modifyAddressTV.setTextColor(mActivity.getResources().getColor(com.lanmenix.base.R.color.color_000000));
                    iconModifyAddress.setVisibility(View.VISIBLE);
                    modifyAddressLayout.setVisibility(View.VISIBLE);
                } else if (entity.orderAddressModifyStatus == 1) {
                    // 地址修改中
                    modifyAddressTV.setText(mActivity.getResources().getString(R.string.store_order_modifying_address));
                    modifyAddressTV.setTextColor(mActivity.getResources().getColor(R.color.store_color_999999));
                    iconModifyAddress.setVisibility(View.GONE);
                    modifyAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    // 不可修改地址
                    modifyAddressLayout.setVisibility(View.GONE);
                }
            }

            // The return/exchange button is shown only in China. Visibility and label are set
            // apart: the label first comes from the can-flags, then afterSaleStatus 1 or 2
            // overwrites it. Example: canReturn true with afterSaleStatus 2 shows the button with
            // the already-applied-exchange text.
            if (RegionHelper.get().isChina()) {
                holder.setVisible(R.id.tv_return_or_exchange,
                        entity.canReturn || entity.canExchange || entity.afterSaleStatus == 1 || entity.afterSaleStatus == 2);
                // When neither flag is set and afterSaleStatus is neither 1 nor 2, the button is
                // hidden and its text is left unchanged.
                if (entity.canReturn && entity.canExchange) {
                    holder.setText(R.id.tv_return_or_exchange, mActivity.getString(R.string.store_return_or_exchange));
                } else if (entity.canReturn) {
                    holder.setText(R.id.tv_return_or_exchange, mActivity.getString(R.string.store_return));
                } else if (entity.canExchange) {
                    holder.setText(R.id.tv_return_or_exchange, mActivity.getString(R.string.store_exchange_goods));
                }

                if (entity.afterSaleStatus == 1) {
                    holder.setText(R.id.tv_return_or_exchange, mActivity.getString(R.string.store_already_apply_return));
                } else if (entity.afterSaleStatus == 2) {
                    holder.setText(R.id.tv_return_or_exchange, mActivity.getString(R.string.store_already_apply_exchange));
                }
            } else {
                // 如果不是中国地区，不显示 退换货 按钮
                holder.setVisible(R.id.tv_return_or_exchange, false);
            }

            // Cancellable purchaseType-14 orders of type 1 outside status 11 get a reduced bar. It
            // shows the paid panel with only tv_cancel_btn and ll_count_down_paid_view visible,
            // the cancel button reads store_returning and the status text is grey.
            if (entity.type == 1 && entity.purchaseType == 14 && entity.canCancel && entity.orderStatus != 11) {
                holder.setVisible(R.id.ll_count_down, true);
                holder.setVisible(R.id.rl_count_down_unpaid, false);
                holder.setVisible(R.id.ll_count_down_balance, false);
                holder.setText(R.id.tv_state, getOrderStatusText(entity));
                holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                holder.setText(R.id.tv_cancel_btn, mActivity.getResources().getString(R.string.store_returning));
                // All direct children are hidden first, so only the two views turned on below stay
                // visible, whatever an earlier binding left on.
                LinearLayout ll_count_down_paid_layout = holder.getView(R.id.ll_count_down_paid);
                // 先隐藏所有子按钮，再单独显示需要的按钮
                for (int i = 0; i < ll_count_down_paid_layout.getChildCount(); i++) {
                    ll_count_down_paid_layout.getChildAt(i).setVisibility(View.GONE);
                }
                ll_count_down_paid_layout.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_cancel_btn, true);
                holder.setVisible(R.id.ll_count_down_paid_view, true);
            } else if (entity.type == 1) {
                // True only in the India region with status 41 (shipped in getOrderStatusText). It
                // gates the confirm-receipt button and the logistics and more layout in the
                // 21/40/41 branch.
                boolean isIndiaAndChina = RegionHelper.get().isIndia() && entity.orderStatus == 41;
                holder.setText(R.id.tv_state, getOrderStatusText(entity));
                holder.setVisible(R.id.tv_blind_remark, false);
                holder.setVisible(R.id.ll_count_down_balance, false);
                holder.setVisible(R.id.tv_comment, entity.showCommentButton());
                holder.setVisible(R.id.tv_confirm_receipt, isIndiaAndChina);

                // Status 11 (awaiting payment) sets red status text and shows the unpaid countdown
                // panel, with its text from getCountDownTimer.
                if (entity.orderStatus == 11) {
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_fe122f);
                    holder.setVisible(R.id.ll_count_down, true);
                    holder.setVisible(R.id.rl_count_down_unpaid, true);
                    holder.setVisible(R.id.ll_count_down_paid, false);
                    holder.setText(R.id.tv_count_down, entity.getCountDownTimer(mContext));
                    // For a deposit presale the pay button first reads pay-deposit. With
                    // depositStatus 21, an allowed payment turns it into pay-balance-in-advance.
                    // Otherwise the status goes grey and the row shows either the paid panel
                    // without more, logistics and invoice (if cancellable) or no bottom bar at
                    // all.
                    if (entity.orderDepositPresaleRsp != null) {
                        holder.setText(R.id.tv_pay_now, mActivity.getString(R.string.store_pay_deposit));
                        if (entity.orderDepositPresaleRsp.depositStatus == 21) {
                            if (!entity.presaleOrderAllowPay) {
                                holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                                if (entity.canCancel) {
                                    holder.setVisible(R.id.rl_count_down_unpaid, false);
                                    holder.setVisible(R.id.ll_count_down_paid, true);
                                    holder.setVisible(R.id.tv_more, false);
                                    holder.setVisible(R.id.tv_logistics, false);
                                    holder.setVisible(R.id.tv_invoice, false);
                                } else {
                                    holder.setVisible(R.id.ll_count_down, false);
                                }
                            } else {
                                holder.setText(R.id.tv_pay_now,
                                        mActivity.getResources().getString(R.string.store_pay_the_balance_advance));
                            }
                        }
                    }
                } else if (entity.orderStatus == 21
                        || entity.orderStatus == 40
                        || entity.orderStatus == 41) {
                    // Statuses 21, 40 and 41 show the paid panel with more and invoice hidden at
                    // first; the logistics and cancel changes follow.
                    holder.setVisible(R.id.ll_count_down, true);
                    holder.setVisible(R.id.rl_count_down_unpaid, false);
                    holder.setVisible(R.id.ll_count_down_paid, true);
                    holder.setVisible(R.id.tv_more, false);
                    holder.setVisible(R.id.tv_invoice, false);
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    // With logistics available on an India shipped order, logistics shows, and a
                    // cancellable order also shows tv_more while hiding tv_cancel_btn. In every
                    // other case logistics simply follows isShowLogisticsBtn.
                    if (entity.isShowLogisticsBtn() && isIndiaAndChina) {
                        holder.setVisible(R.id.tv_logistics, true);
                        if (entity.canCancel) {
                            holder.setVisible(R.id.tv_more, true);
                            holder.setVisible(R.id.tv_cancel_btn, false);
                        }
                    } else {
                        holder.setVisible(R.id.tv_logistics, entity.isShowLogisticsBtn());
                    }
                    // Hides the whole bar when no button would be left: no logistics, not
                    // India-shipped and not cancellable. Example: status 40 with no logistics and
                    // canCancel false hides it.
                    if (!entity.isShowLogisticsBtn() && !isIndiaAndChina && !entity.canCancel) {
                        holder.setVisible(R.id.ll_count_down, false);
                    }
                } else {
                    // 其余订单状态：没有 查看物流、发票、评价 按钮时，直接不显示底部的view
                    if ((entity.isShowLogisticsBtn()
                            || !TextUtils.isEmpty(entity.invoiceUrl)
                            || entity.showCommentButton())) {
                        holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                        if (entity.orderStatus == 99) {
                            // 当为 已取消 状态时，不显示按钮
                            holder.setVisible(R.id.ll_count_down, false);
                        } else {
                            // Statuses outside 11, 21, 40 and 41 that have a button and are not 99
                            // show the paid panel with the cancel button hidden.
                            holder.setVisible(R.id.ll_count_down, true);
                            holder.setVisible(R.id.rl_count_down_unpaid, false);
                            holder.setVisible(R.id.ll_count_down_paid, true);
                            holder.setVisible(R.id.tv_cancel_btn, false);
                            // With logistics, invoice and comment all available plus an after-sale
                            // option, invoice is folded away behind tv_more. The row's tv_more
                            // keeps that as its tag, which handleMore passes to onMore.
                            if (entity.isShowLogisticsBtn()
                                    && !TextUtils.isEmpty(entity.invoiceUrl)
                                    && entity.showCommentButton()) {
                                // Example: logistics, invoice URL and comment are all present, but
                                // canReturn and canExchange are false and afterSaleStatus is 0.
                                // Then tv_more is hidden, logistics and invoice both show, and the
                                // tag stays null.
                                if (entity.canReturn
                                        || entity.canExchange
                                        || entity.afterSaleStatus == 1
                                        || entity.afterSaleStatus == 2) {
                                    holder.setVisible(R.id.tv_more, true);
                                    holder.setVisible(R.id.tv_invoice, false);
                                    holder.setVisible(R.id.tv_logistics, true);
                                    holder.getView(R.id.tv_more).setTag(true);
                                } else {
                                    holder.setVisible(R.id.tv_more, false);
                                    holder.setVisible(R.id.tv_logistics, entity.isShowLogisticsBtn());
                                    holder.setVisible(R.id.tv_invoice, !TextUtils.isEmpty(entity.invoiceUrl));
                                }
                            } else {
                                holder.setVisible(R.id.tv_more, false);
                                holder.setVisible(R.id.tv_logistics, entity.isShowLogisticsBtn());
                                holder.setVisible(R.id.tv_invoice, !TextUtils.isEmpty(entity.invoiceUrl));
                            }
                        }
                        // Runs after the inner branches but only when at least one of logistics,
                        // invoice or comment exists. So in China a price-guarantee order shows
                        // tv_more even where a branch just hid it. The tag is not touched, so
                        // handleMore reports false unless the fold branch set it.
                        if (RegionHelper.get().isChina() && entity.isPriceGuarantee) {
                            holder.setVisible(R.id.tv_more, true);
                        }
                    } else {
                        holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                        holder.setVisible(R.id.ll_count_down, false);
                    }
                }
            } else if (entity.type == 2) {
                // Type-2 rows take their status from blindOrderStatus, show blindRemark and hide
                // the paid panel and confirm-receipt. The cases below refine the bar.
                holder.setText(R.id.tv_state, getBlindOrderStatusText(entity));//订单状态
                holder.setVisible(R.id.tv_blind_remark, true);//盲盒描述
                holder.setText(R.id.tv_blind_remark, entity.blindRemark);// 盲盒提示信息
                holder.setVisible(R.id.ll_count_down_paid, false);
                holder.setVisible(R.id.tv_confirm_receipt, false);
                if (entity.blindOrderStatus == 11) {
                    //待支付
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_fe122f);
                    holder.setVisible(R.id.ll_count_down, true);
                    holder.setVisible(R.id.rl_count_down_unpaid, true);
                    holder.setVisible(R.id.ll_count_down_balance, false);
                    holder.setText(R.id.tv_count_down, entity.getCountDownTimer(mContext));
                } else if (entity.blindOrderStatus == 21) {
                    // 已支付
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    // showBalancePay is checked before canCancel, so a paid type-2 order with both
                    // flags shows only the balance panel.
                    if (entity.showBalancePay) {
                        //支付尾款
                        holder.setVisible(R.id.ll_count_down, true);
                        holder.setVisible(R.id.rl_count_down_unpaid, false);
                        holder.setVisible(R.id.ll_count_down_balance, true);
                    } else if (entity.canCancel) {
                        holder.setVisible(R.id.ll_count_down, true);
                        holder.setVisible(R.id.rl_count_down_unpaid, false);
                        holder.setVisible(R.id.ll_count_down_balance, false);
                        holder.setVisible(R.id.ll_count_down_paid, true);
                        holder.setVisible(R.id.tv_more, false);
                        holder.setVisible(R.id.tv_logistics, false);
                        holder.setVisible(R.id.tv_invoice, false);
                        holder.setVisible(R.id.tv_comment, false);
                    } else {
                        holder.setVisible(R.id.ll_count_down, false);
                    }
                } else if (entity.blindOrderStatus == 31) {
                    // 已支付
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    // Statuses 31 and 99 hide both the remark and the bar. Any other
                    // blindOrderStatus keeps only the settings made at the start of this branch.
                    holder.setVisible(R.id.tv_blind_remark, false);
                    holder.setVisible(R.id.ll_count_down, false);
                } else if (entity.blindOrderStatus == 99) {
                    // 已取消
                    holder.setTextColorRes(R.id.tv_state, R.color.store_color_333333);
                    holder.setVisible(R.id.tv_blind_remark, false);
                    holder.setVisible(R.id.ll_count_down, false);
                }
            }

            // endregion 订单底部操作


            // region 配送时效

            holder.setVisible(R.id.ll_delivery_hint, false);
            // The delivery hint was just hidden for every row. It shows only for type-1 orders
            // with a nonzero etaMaxDays in the statuses below, or in the deposit refund case after
            // this block.
            if (entity.etaMaxDays != 0 && entity.type == 1) {
                // 如果 预计送达天数不是0 ，则显示 配送时效
                if (entity.orderStatus == 21
                        || entity.orderStatus == 31
                        || entity.orderStatus == 40) {
                    // 在已付款、待发货状态下显示配送时效
                    holder.setVisible(R.id.ll_delivery_hint, true);
                    // The day count from getEtaDays(etaMaxDays, etaMinDays) is turned into
                    // milliseconds and added to the current server time. So the estimated date is
                    // worked out again from now on each bind, not from a stored order time.
                    long maxDays = PriceFormatter.daysToMillis(PriceFormatter.getEtaDays(entity.etaMaxDays, entity.etaMinDays));
                    long time = ServerTimeManager.getInstance().getServerTime() + maxDays;
                    String dateTime = PriceFormatter.formatDeliveryDate(time);
                    holder.setText(R.id.tv_delivery_value, String.format(mActivity.getResources().getString(R.string.store_order_delivery_hint), dateTime));
                } else if (entity.orderStatus == 41) {
                    // 在 已发货 状态下显示
                    holder.setVisible(R.id.ll_delivery_hint, true);
                    // Shipped orders with ofdTime 0 count the estimate from deliveredTime. Any
                    // nonzero ofdTime switches to the fixed delivered hint with no date.
                    if (entity.ofdTime == 0) {
                        long maxDays = PriceFormatter.daysToMillis(PriceFormatter.getEtaDays(entity.etaMaxDays, entity.etaMinDays));
                        long time = entity.deliveredTime + maxDays;
                        String dateTime = PriceFormatter.formatDeliveryDate(time);
                        holder.setText(R.id.tv_delivery_value,
                                String.format(mActivity.getResources().getString(R.string.store_order_delivery_hint), dateTime));
                    } else {
                        holder.setText(R.id.tv_delivery_value, mActivity.getResources().getString(R.string.store_order_delivered_hint));
                    }
                } else {
                    holder.setVisible(R.id.ll_delivery_hint, false);
                }
            }

            // 定金已付且尾款状态为 99 时，显示退定金提示
            if (entity.orderDepositPresaleRsp != null) {
                // Checked after the delivery block and for any order type. depositStatus 21 with
                // balanceStatus 99 replaces any delivery date with the refund text and shows the
                // hint even when etaMaxDays is 0.
                if (entity.orderDepositPresaleRsp.depositStatus == 21
                        && entity.orderDepositPresaleRsp.balanceStatus == 99) {
                    holder.setVisible(R.id.ll_delivery_hint, true);
                    holder.setText(R.id.tv_delivery_value, mActivity.getResources().getString(R.string.store_deposit_return_hint));
                }
            }

            // endregion 配送时效

            // 点击事件
            holder.setOnClickListener(R.id.tv_pay_now, v -> handlePayNow(entity, v));
            // Listeners are set again on every bind so each lambda captures this row's entity.
            // tv_cancel and tv_cancel_btn both end in onCancelOrder.
            holder.setOnClickListener(R.id.tv_comment, v -> handleComment(entity, v));
            holder.setOnClickListener(R.id.tv_cancel, v -> handleCancel(entity, v));
            holder.setOnClickListener(R.id.tv_cancel_btn, v -> handleCancelButton(entity, v));
            holder.setOnClickListener(R.id.tv_logistics, v -> handleLogistics(entity, v));
            holder.setOnClickListener(R.id.tv_invoice, v -> handleInvoice(entity, v));
            holder.setOnClickListener(R.id.tv_return_or_exchange, v -> handleReturnOrExchange(entity, v));
            holder.setOnClickListener(R.id.tv_more, v -> handleMore(entity, v));
            holder.itemView.setOnClickListener(v -> handleItemClick(entity, v));
            holder.itemView.setOnTouchListener(new ViewTouchListener(holder.itemView));
            holder.setOnClickListener(R.id.tv_balance_cancel, v -> handleBalanceCancel(entity, v));
            holder.setOnClickListener(R.id.tv_balance_pay, v -> handleBalancePay(entity, v));
            holder.setOnClickListener(R.id.tv_confirm_receipt, v -> handleConfirmReceipt(entity, v));
            holder.setOnClickListener(R.id.ll_modify_address, v -> handleModifyAddress(entity, v));

        }

        /**
         * 获取订单状态文案
         *
         * @param entity 订单信息实体对象
         * @return 订单状态对应的文案
         */
        private String getOrderStatusText(MyOrderItemEntity entity) {
            // Maps orderStatus to a label. 11 reads deposit-paid only for a presale with
            // depositStatus 21 that may not pay yet. 21 and 40 read packaging in India once
            // orderPackagingTime is nonzero. 99 and 61 share the cancelled label, and any unlisted
            // status gives an empty string, leaving tv_state blank.
            switch (entity.orderStatus) {
                case 11:
                    // 待支付
                    if (entity.orderDepositPresaleRsp != null && !entity.presaleOrderAllowPay
                            && entity.orderDepositPresaleRsp.depositStatus == 21) {
                        // 已付定金
                        return mActivity.getString(R.string.store_deposit_paid_title);
                    }
                    return mActivity.getString(R.string.store_to_be_paid_title);
                case 21:
                    // 印度地区有配货时间时显示配货文案
                    if (RegionHelper.get().isIndia() && entity.orderPackagingTime != 0) {
                        return mActivity.getString(R.string.store_order_packaging);
                    }
                    return mActivity.getString(R.string.store_paid_title);
                case 31:
                    // 已付款
                    return mActivity.getString(R.string.store_paid_title);
                case 40:
                    // 待发货
                    // 印度地区有配货时间时显示配货文案
                    if (RegionHelper.get().isIndia() && entity.orderPackagingTime != 0) {
                        return mActivity.getString(R.string.store_order_packaging);
                    }
                    return mActivity.getString(R.string.store_to_be_delivered_title);
                case 41:
                    // 已发货
                    return mActivity.getString(R.string.store_shipping_title);
                case 51:
                    // 已签收
                    return mActivity.getString(R.string.store_delivered_title);
                case 99:
                case 61:
                    // 已取消
                    return mActivity.getString(R.string.store_cancelled_title);
                default:
                    return "";
            }
        }

        /**
         * 盲盒订单状态文案
         */
        private String getBlindOrderStatusText(MyOrderItemEntity entity) {
            // 若不是盲盒，则隐藏
            if (entity.type == 1) {
                return "";
            }
            // Type-2 statuses 21 and 31 share the paid label; any other value gives an empty
            // status. The type-1 guard above never fires here, as the only caller is the type-2
            // branch.
            switch (entity.blindOrderStatus) {
                // 待支付
                case 11:
                    return mActivity.getString(R.string.store_to_be_paid_title);
                // 已支付
                case 21:
                case 31:
                    return mActivity.getString(R.string.store_paid_title);
                // 已取消
                case 99:
                    return mActivity.getString(R.string.store_cancelled_title);
                default:
                    return "";
            }
        }

        /* region 点击事件 */

        private void handlePayNow(MyOrderItemEntity data, View view) {
            // Each handler ignores its view and passes the entity to the matching abstract
            // callback; only handleMore uses the view.
            onPayNow(data);
        }

        private void handleComment(MyOrderItemEntity data, View view) {
            onComment(data);
        }

        private void handleLogistics(MyOrderItemEntity data, View view) {
            onLogistics(data);
        }

        private void handleInvoice(MyOrderItemEntity data, View view) {
            onInvoice(data);
        }

        /**
         * Boolean.TRUE.equals reads the null tag set at the start of binding as false. So
         * isExpanded is true only for rows bound through the folded-invoice branch.
         */
        private void handleMore(MyOrderItemEntity data, View view) {
            // The row's own flag: its invoice was folded into "More" when it was bound.
            onMore(data, view, Boolean.TRUE.equals(view.getTag()));
        }

        private void handleReturnOrExchange(MyOrderItemEntity data, View view) {
            onReturnOrExchange(data);
        }

        private void handleItemClick(MyOrderItemEntity data, View view) {
            onItemClick(data);
        }

        private void handleCancel(MyOrderItemEntity data, View view) {
            // Same callback as handleCancelButton, so both cancel controls start the same cancel
            // flow.
            onCancelOrder(data);
        }

        private void handleBalanceCancel(MyOrderItemEntity data, View view) {
            // The cancel control in the balance area has its own callback, separate from
            // onCancelOrder.
            onBalanceCancel(data);
        }

        private void handleBalancePay(MyOrderItemEntity data, View view) {
            // 支付尾款
            onBalancePay(data);
        }

        private void handleConfirmReceipt(MyOrderItemEntity data, View view) {
            // 确认收货
            onConfirmReceipt(data);
        }

        private void handleCancelButton(MyOrderItemEntity data, View view) {
            // 申请取消
            onCancelOrder(data);
        }

        private void handleModifyAddress(MyOrderItemEntity data, View view) {
            // 修改地址
            onModifyAddress(data);
        }

        /* endregion 点击事件 */
    }

    // region 接口

    /**
     * 立即支付
     *
     * @param entity 订单信息
     */
    public abstract void onPayNow(MyOrderItemEntity entity);


    /**
     * 取消订单
     *
     * @param entity 订单信息
     */
    public abstract void onCancelOrder(MyOrderItemEntity entity);

    /**
     * 申请售后/退换货
     *
     * @param entity 订单信息
     */
    public abstract void onReturnOrExchange(MyOrderItemEntity entity);

    /**
     * 尾款区域的取消操作
     *
     * @param entity 订单信息
     */
    public abstract void onBalanceCancel(MyOrderItemEntity entity);

    /**
     * 支付尾款
     *
     * @param entity 订单信息
     */
    public abstract void onBalancePay(MyOrderItemEntity entity);

    /**
     * 查看物流
     *
     * @param entity 订单信息
     */
    public abstract void onLogistics(MyOrderItemEntity entity);

    /**
     * 查看或打印发票
     *
     * @param entity 订单信息
     */
    public abstract void onInvoice(MyOrderItemEntity entity);

    /**
     * 评价
     *
     * @param entity 订单信息
     */
    public abstract void onComment(MyOrderItemEntity entity);

    /**
     * 点击 item 的回调方法
     *
     * @param entity 订单信息
     */
    public abstract void onItemClick(MyOrderItemEntity entity);

    /**
     * 修改地址
     *
     * @param entity 订单信息
     */
    public abstract void onModifyAddress(MyOrderItemEntity entity);

    /**
     * 确认收货
     */
    public abstract void onConfirmReceipt(MyOrderItemEntity entity);

    /**
     * 点击“更多”后的回调方法
     *
     * @param entity     订单信息
     * @param view       当前视图
     * @param isExpanded 是否展开
     */
    public abstract void onMore(MyOrderItemEntity entity, View view, boolean isExpanded);
    // endregion 接口
}
