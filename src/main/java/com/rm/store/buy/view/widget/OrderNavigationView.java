/*
 * Builds and shows an order's status timeline as a vertical column of rows, one row per step, with
 * a toggle that clips the column to a fixed height or lets it grow to full height. setOrderDetail
 * picks one of four step sequences (refund, presale, normal or prebook) from the order's status
 * and type, stores the list on the entity, then rebinds the existing rows when the counts match or
 * rebuilds them otherwise. Each step carries a position code (0 first, 1 middle, 2 last) that
 * drives the connector line and the end icon, plus a selected flag that drives the icon, the
 * colours and whether a time is shown. The toggle click and setUnfold both go through applyUnfold,
 * which keeps the unfolded flag in step with the arrow and the container height.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.OrderNavigationEntity;
import com.rm.store.common.other.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrderNavigationView extends LinearLayout {

    /**
     * Holds one inflated row per step; setOrderDetail compares its child count with the step count
     * to decide between rebinding and rebuilding.
     */
    private LinearLayout navigationContainer;

    private ImageView arrowView;

    /**
     * Clickable area that flips the fold state; setOrderDetail hides it when the timeline has
     * exactly two steps.
     */
    private RelativeLayout unfoldLayout;

    /**
     * Five labels; index 2 (packaging) is added only for the India region, and index 4 always
     * closes an uncancelled normal timeline.
     */
    private final String[] normalStatusNames;

    private final String[] prebookStatusNames;

    /**
     * Index 0 is used only by refund flow type "2"; flow type "1" starts at index 1.
     */
    private final String[] refundStatusNames;

    /**
     * Six labels; index 3 (packaging) is added only for the India region.
     */
    private final String[] presaleStatusNames;

    /**
     * Starts false, so the first toggle click calls applyUnfold(true); until applyUnfold runs, the
     * container keeps the height set in its inflated layout.
     */
    private boolean unfolded;


    /**
     * Every constructor fills the label arrays, then sets this view's own layout params, then
     * inflates the content; the content must be inflated before setOrderDetail or setUnfold is
     * called, because both use the cached child views.
     */
    public OrderNavigationView(Context context) {
        super(context);
        normalStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_order_confirmation),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        prebookStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_prebook),
                getResources().getString(R.string.store_full_paid)};
        refundStatusNames = new String[]{getResources().getString(R.string.store_returning),
                getResources().getString(R.string.store_processing),
                getResources().getString(R.string.store_refunding)
        };
        presaleStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_deposit_paid),
                getResources().getString(R.string.store_balance_paid),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        // A freshly built view normally has no parent yet, so getLayoutParams returns null and
        // initLayout creates new MATCH_PARENT by WRAP_CONTENT params.
        initLayout();
        addView(getView());
    }

    /**
     * Used when the view is inflated from XML; it runs the same setup as the plain constructor.
     */
    public OrderNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        normalStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_order_confirmation),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        prebookStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_prebook),
                getResources().getString(R.string.store_full_paid)};
        refundStatusNames = new String[]{getResources().getString(R.string.store_returning),
                getResources().getString(R.string.store_processing),
                getResources().getString(R.string.store_refunding)
        };
        presaleStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_deposit_paid),
                getResources().getString(R.string.store_balance_paid),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        initLayout();
        addView(getView());
    }

    public OrderNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_order_confirmation),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        prebookStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_prebook),
                getResources().getString(R.string.store_full_paid)};
        refundStatusNames = new String[]{getResources().getString(R.string.store_returning),
                getResources().getString(R.string.store_processing),
                getResources().getString(R.string.store_refunding)
        };
        presaleStatusNames = new String[]{getResources().getString(R.string.store_order_placed),
                getResources().getString(R.string.store_deposit_paid),
                getResources().getString(R.string.store_balance_paid),
                getResources().getString(R.string.store_order_packaging),
                getResources().getString(R.string.store_order_shipped),
                getResources().getString(R.string.store_order_delivered)};
        initLayout();
        addView(getView());
    }

    /**
     * Needs orderDepositPresaleRsp to be non-null, which buildNavigations checks first. An
     * uncancelled order lists every step, each selected once its timestamp is non-zero. A
     * cancelled order lists only the steps that were reached, followed by a final Cancelled step.
     */
    private void addPresaleNavigations(OrderDetailEntity detailEntity, List<OrderNavigationEntity> list) {
        list.add(new OrderNavigationEntity(presaleStatusNames[0], detailEntity.createTime, 0, true));
        // A cancelledTime of zero means the order has not been cancelled.
        if (detailEntity.cancelledTime == 0L) {
            list.add(new OrderNavigationEntity(presaleStatusNames[1], detailEntity.orderDepositPresaleRsp.depositPaidTime, 1, detailEntity.orderDepositPresaleRsp.depositPaidTime != 0L));
            list.add(new OrderNavigationEntity(presaleStatusNames[2], detailEntity.orderDepositPresaleRsp.balancePaidTime, 1, detailEntity.orderDepositPresaleRsp.balancePaidTime != 0L));
            if (RegionHelper.get().isIndia()) {
                // Packaging also counts as reached once a later timestamp exists. For example,
                // orderPackagingTime 0 with deliveredTime set gives a selected row with no time
                // text, because the row shows a time only when it is non-zero.
                list.add(new OrderNavigationEntity(presaleStatusNames[3], detailEntity.orderPackagingTime, 1, detailEntity.orderPackagingTime != 0 || detailEntity.deliveredTime != 0 || detailEntity.finishedTime != 0));
            }
            // The shipped label is paired with deliveredTime, and the delivered label, as the last
            // step (code 2), is paired with finishedTime.
            list.add(new OrderNavigationEntity(presaleStatusNames[4], detailEntity.deliveredTime, 1, detailEntity.deliveredTime != 0L));
            list.add(new OrderNavigationEntity(presaleStatusNames[5], detailEntity.finishedTime, 2, detailEntity.finishedTime != 0L));
        } else {
            // Every row added in this branch is selected, because it is added only when its
            // timestamp is non-zero.
            if (detailEntity.orderDepositPresaleRsp.depositPaidTime != 0L) {
                list.add(new OrderNavigationEntity(presaleStatusNames[1], detailEntity.orderDepositPresaleRsp.depositPaidTime, 1, true));
            }
            if (detailEntity.orderDepositPresaleRsp.balancePaidTime != 0L) {
                list.add(new OrderNavigationEntity(presaleStatusNames[2], detailEntity.orderDepositPresaleRsp.balancePaidTime, 1, true));
            }
            if (RegionHelper.get().isIndia()) {
                if (detailEntity.orderPackagingTime != 0) {
                    list.add(new OrderNavigationEntity(presaleStatusNames[3], detailEntity.orderPackagingTime, 1, true));
                }
            }
            if (detailEntity.deliveredTime != 0) {
                list.add(new OrderNavigationEntity(presaleStatusNames[4], detailEntity.deliveredTime, 1, true));
            }
            // Cancelled takes the last position (code 2), so its row gets the end treatment
            // whatever steps come before it.
            list.add(new OrderNavigationEntity(getResources().getString(R.string.store_order_cancelled), detailEntity.cancelledTime, 2, true));
        }
    }

    /**
     * Flow type "1" gives processing then refunding; flow type "2" gives returning, processing and
     * refunding. Any other value adds nothing and leaves the list empty. The first step uses
     * cancelledTime and is always selected.
     */
    private void addRefundNavigations(OrderDetailEntity detailEntity, List<OrderNavigationEntity> list) {
        if (TextUtils.equals(detailEntity.refundStateflowType, "1")) {
            list.add(new OrderNavigationEntity(refundStatusNames[1], detailEntity.cancelledTime, 0, true));
            list.add(new OrderNavigationEntity(refundStatusNames[2], detailEntity.refundedTime, 2, detailEntity.refundedTime != 0L));
        } else if (TextUtils.equals(detailEntity.refundStateflowType, "2")) {
            list.add(new OrderNavigationEntity(refundStatusNames[0], detailEntity.cancelledTime, 0,true));
            // For example, with returnedTime 0 this middle row is unselected and shows the centre
            // icon and no time.
            list.add(new OrderNavigationEntity(refundStatusNames[1], detailEntity.returnedTime, 1, detailEntity.returnedTime != 0L));
            list.add(new OrderNavigationEntity(refundStatusNames[2], detailEntity.refundedTime, 2, detailEntity.refundedTime != 0L));
        }
    }

    /**
     * Placed is always selected. An uncancelled order adds a paid step and a finished step, each
     * selected by a non-zero timestamp. A cancelled order keeps the paid step only if payment
     * happened, then ends with Cancelled; with no payment the list has two steps and the toggle is
     * hidden.
     */
    private void addPrebookNavigations(OrderDetailEntity detailEntity, List<OrderNavigationEntity> list) {
        list.add(new OrderNavigationEntity(prebookStatusNames[0], detailEntity.createTime, 0, true));
        // 判断订单是否已取消
        if (detailEntity.cancelledTime == 0) {
            list.add(new OrderNavigationEntity(prebookStatusNames[1], detailEntity.paidTime, 1, detailEntity.paidTime != 0L));
            list.add(new OrderNavigationEntity(prebookStatusNames[2], detailEntity.finishedTime, 2, detailEntity.finishedTime != 0L));
        } else {
            if (detailEntity.paidTime != 0) {
                list.add(new OrderNavigationEntity(prebookStatusNames[1], detailEntity.paidTime, 1, true));
            }
            list.add(new OrderNavigationEntity(getResources().getString(R.string.store_order_cancelled), detailEntity.cancelledTime, 2, true));
        }
    }

    /**
     * purchaseType 14 leaves out the packaging and shipped steps in both the cancelled and the
     * uncancelled branch, so such an order has three steps (placed, confirmed, delivered) when not
     * cancelled.
     */
    private void addNormalNavigations(OrderDetailEntity detailEntity, List<OrderNavigationEntity> list) {
        list.add(new OrderNavigationEntity(normalStatusNames[0], detailEntity.createTime, 0, true));
        // 判断订单是否已取消
        if (detailEntity.cancelledTime == 0) {
            list.add(new OrderNavigationEntity(normalStatusNames[1], detailEntity.paidTime, 1, detailEntity.paidTime != 0));
            // purchaseType 为 14 时不显示打包、已发货节点
            if (detailEntity.purchaseType != 14) {
                if (RegionHelper.get().isIndia()) {
                    // Selected when packaging, delivery or finishing has a timestamp, so a missing
                    // packaging time does not leave a gap after later steps.
                    list.add(new OrderNavigationEntity(normalStatusNames[2], detailEntity.orderPackagingTime, 1, detailEntity.orderPackagingTime != 0 || detailEntity.deliveredTime != 0 || detailEntity.finishedTime != 0));
                }
                // The shipped label is paired with deliveredTime, and the final delivered label is
                // paired with finishedTime.
                list.add(new OrderNavigationEntity(normalStatusNames[3], detailEntity.deliveredTime, 1, detailEntity.deliveredTime != 0));
            }
            list.add(new OrderNavigationEntity(normalStatusNames[4], detailEntity.finishedTime, 2, detailEntity.finishedTime != 0));
        } else {
            if (detailEntity.paidTime != 0) {
                list.add(new OrderNavigationEntity(normalStatusNames[1], detailEntity.paidTime, 1, true));
            }
            if (RegionHelper.get().isIndia()) {
                if ((detailEntity.orderPackagingTime != 0) && (detailEntity.purchaseType != 14)) {
                    list.add(new OrderNavigationEntity(normalStatusNames[2], detailEntity.orderPackagingTime, 1, true));
                }
            }
            if ((detailEntity.deliveredTime != 0) && (detailEntity.purchaseType != 14)) {
                list.add(new OrderNavigationEntity(normalStatusNames[3], detailEntity.deliveredTime, 1, true));
            }
            list.add(new OrderNavigationEntity(getResources().getString(R.string.store_order_cancelled), detailEntity.cancelledTime, 2, true));
        }
    }

    /**
     * A refund timeline is built only when orderStatus is 99 and the flow type is non-empty.
     * Otherwise, type 1 gives presale steps when deposit info is present and normal steps when it
     * is absent, type 2 gives prebook steps, and any other type leaves the list empty. The result
     * replaces the entity's navigations field.
     */
    private void buildNavigations(OrderDetailEntity orderEntity) {
        List<OrderNavigationEntity> orderNavigationEntities = new ArrayList<>();
        if ((orderEntity.orderStatus == 99) && (!TextUtils.isEmpty(orderEntity.refundStateflowType))) {
            // 退款订单
            addRefundNavigations(orderEntity, orderNavigationEntities);
        } else {
            if (orderEntity.type == 1) {
                // 预售订单
                if (orderEntity.orderDepositPresaleRsp != null) {
                    addPresaleNavigations(orderEntity, orderNavigationEntities);
                } else {
                    // 普通商品订单
                    addNormalNavigations(orderEntity, orderNavigationEntities);
                }
            } else {
                // type == 2 预约订单
                if (orderEntity.type == 2) {
                    addPrebookNavigations(orderEntity, orderNavigationEntities);
                }
            }
        }
        orderEntity.navigations = orderNavigationEntities;
    }

    /**
     * Inflates a row without attaching it (attachToRoot false), so that the caller adds it to the
     * container. The row styling must match bindNavigationItem, because rows made here are later
     * rebound in place.
     */
    private View createNavigationItemView(OrderNavigationEntity navigationEntity) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_order_detail_navigation, this, false);
        ImageView lineSelectView = (ImageView) itemView.findViewById(R.id.lv_line);
        ImageView selectView = (ImageView) itemView.findViewById(R.id.lv_select);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content_text);
        TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
        // INVISIBLE rather than GONE keeps the space of the first row's connector line, so its
        // icon lines up with the rows below.
        lineSelectView.setVisibility(navigationEntity.type == 0 ? INVISIBLE : VISIBLE);
        lineSelectView.setSelected(navigationEntity.isSelect);
        if (navigationEntity.isSelect) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval2_check));
        } else if (navigationEntity.type == 1) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_center));
        } else {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_end));
        }
        contentTextView.setText(navigationEntity.name);
        contentTextView.setTextColor(navigationEntity.isSelect ? getResources().getColor(com.lanmenix.base.R.color.black) : getResources().getColor(R.color.store_color_666666));
        // The time appears only for a selected step with a non-zero timestamp; otherwise the text
        // is cleared, so that a reused row does not keep an old value.
        timeView.setText(navigationEntity.isSelect && navigationEntity.time != 0 ? PriceFormatter.formatTime(navigationEntity.time) : "");
        timeView.setTextColor((navigationEntity.isSelect) && (navigationEntity.time != 0) ? getResources().getColor(com.lanmenix.base.R.color.black) : getResources().getColor(R.color.store_color_666666));
        return itemView;
    }

    /**
     * Inflates the content without attaching it (the constructor adds it) and caches the
     * container, arrow and toggle, which later calls use directly.
     */
    private View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_order_detail_navigation, this, false);
        navigationContainer = view.findViewById(R.id.ll_order_navigation_content);
        arrowView = view.findViewById(R.id.lv_arrow);
        unfoldLayout = view.findViewById(R.id.ll_open);
        unfoldLayout.setOnClickListener(this::onToggleClick);
        return view;
    }

    private void initLayout() {
        // The cast assumes that any params already set are LinearLayout.LayoutParams; they are
        // then forced to full width and wrapped height.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
        setOrientation(VERTICAL);
    }

    private void onToggleClick(View view) {
        applyUnfold(!unfolded);
    }

    /**
     * Restyles a row created earlier by createNavigationItemView with a new step, using the same
     * rules, so that an update with the same number of steps needs no inflation.
     */
    private void bindNavigationItem(View itemView, OrderNavigationEntity navigationEntity) {
        ImageView lineSelectView = (ImageView) itemView.findViewById(R.id.lv_line);
        ImageView selectView = (ImageView) itemView.findViewById(R.id.lv_select);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content_text);
        TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
        lineSelectView.setVisibility(navigationEntity.type == 0 ? INVISIBLE : VISIBLE);
        lineSelectView.setSelected(navigationEntity.isSelect);
        if (navigationEntity.isSelect) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_common_oval2_check));
        } else if (navigationEntity.type == 1) {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_center));
        } else {
            selectView.setImageDrawable(getResources().getDrawable(R.drawable.store_ic_order_navigation_end));
        }
        contentTextView.setText(navigationEntity.name);
        contentTextView.setTextColor(navigationEntity.isSelect ? getResources().getColor(com.lanmenix.base.R.color.black) : getResources().getColor(R.color.store_color_666666));
        timeView.setText(navigationEntity.isSelect && navigationEntity.time != 0 ? PriceFormatter.formatTime(navigationEntity.time) : "");
        timeView.setTextColor((navigationEntity.isSelect) && (navigationEntity.time != 0) ? getResources().getColor(com.lanmenix.base.R.color.black) : getResources().getColor(R.color.store_color_666666));
    }

    /**
     * Expanding sets the container to WRAP_CONTENT so every row shows; collapsing fixes it at the
     * dp_73 dimension, which clips the rows that do not fit. The cast requires the container's
     * params to be LinearLayout.LayoutParams.
     */
    private void applyUnfold(boolean unfold) {
        if (unfold) {
            unfolded = true;
            arrowView.setImageResource(R.drawable.store_ic_top_arrow);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navigationContainer.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            navigationContainer.setLayoutParams(params);
            navigationContainer.requestLayout();
        } else {
            unfolded = false;
            arrowView.setImageResource(R.drawable.store_ic_bottom_arrow);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navigationContainer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(com.lanmenix.base.R.dimen.dp_73);
            navigationContainer.setLayoutParams(params);
            navigationContainer.requestLayout();
        }
    }

    /**
     * A null order hides the whole view and leaves the current rows untouched. The fold state is
     * not changed here, so rows added to a collapsed container stay clipped until the toggle is
     * used.
     */
    public void setOrderDetail(OrderDetailEntity orderEntity) {
        if (orderEntity == null) {
            setVisibility(GONE);
            return;
        }

        buildNavigations(orderEntity);

        // Exactly two steps, such as refund flow "1" or a prebook cancelled before payment, hides
        // the toggle.
        unfoldLayout.setVisibility(orderEntity.navigations.size() == 2 ? GONE : VISIBLE);

        // 防止每次都创建控件
        if (orderEntity.navigations.size() == navigationContainer.getChildCount()) {
            for (int index = 0; index < orderEntity.navigations.size(); index++) {
                bindNavigationItem(navigationContainer.getChildAt(index), orderEntity.navigations.get(index));
            }
        } else {
            navigationContainer.removeAllViews();
            for (OrderNavigationEntity entity : orderEntity.navigations) {
                navigationContainer.addView(createNavigationItemView(entity));
            }
        }
    }

    /**
     * Lets callers set the fold state directly; it updates the same flag that the toggle click
     * flips.
     */
    public void setUnfold(boolean unfold) {
        applyUnfold(unfold);
    }
}
