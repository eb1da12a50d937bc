/*
 * Shows one tab of the user's order list and turns each row action into a screen, a dialog or a
 * presenter request. Loading starts in getDataByFirst for the default tab, or in
 * setUserVisibleHint for the others. Each load calls mPresent.getData(mType), and the presenter
 * answers through refreshList or loadList and through showSuccessView, showEmptyView or
 * showErrorView. mEntities is the list shared with the adapter and the span lookup.
 * mCurrentItemEntity holds the row last acted on, which the popup, the cancellation screen, the
 * return dialog and activity results read later. After another screen closes, the list is reloaded
 * by posting "store_user_order_need_refresh" on EventBus rather than by calling the presenter
 * here.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.CustomPopupWindow;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.rspath.core.RsPathTracker;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.pay.view.PaymentMethodInDialog;
import com.rm.store.user.contract.MyOrderContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.present.MyOrderPresent;
import com.rm.store.user.view.adapter.MyOrderAdapter;
import com.rm.store.user.view.widget.ReturnOrExchangeDialog;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderFragment extends StoreBaseFragment implements MyOrderContract.View {

    private LoadBaseView mBaseView;

    private XRecyclerView mContentXrv;

    /**
     * The adapter receives this exact list at construction, so it is only changed in place with
     * clear and addAll; assigning a new list would leave the adapter drawing the old one.
     */
    private List<MyOrderItemEntity> mEntities = new ArrayList<>();

    private MyOrderAdapter mMyOrderAdapter;

    private MyOrderPresent mPresent;

    /**
     * Read from the "order_type" argument, defaulting to 0, and passed to every getData call;
     * refreshCountDownView only redraws the rows when it is 0 or 11.
     */
    private int mType;

    /**
     * Set before leaving for the payment, review or product screens; onResume posts one refresh
     * event and clears it.
     */
    private boolean mIsNeedRefreshOnResume;

    /**
     * Set by showSuccessView and showEmptyView, never by showErrorView, so after a failed load the
     * next visibility change tries again.
     */
    private boolean mIsGetDataSuccess;

    private boolean mIsDefaultTab;

    private CustomPopupWindow mPopupWindow;

    private CustomPopupWindow.PopupGravity mLayoutGravity;

    private TextView mCancelBtn, mInvoiceBtn;

    private TextView mPriceGuaranteeTv;

    /**
     * Any handler that later reads this row must run after it is set; toCancellation, the popup
     * and the return dialog all read it without their own argument.
     */
    private MyOrderItemEntity mCurrentItemEntity;

    private ReturnOrExchangeDialog mReturnOrExchangeDialog;

    private PaymentMethodInDialog mPaymentMethodInDialog;

    /**
     * Also used for the detail screen opened after an address change, so both return paths pass
     * through the same result check.
     */
    private int TO_ORDER_DETAIL = 105;

    @Override
    public int setContentView() {
        return R.layout.store_fragment_my_order;
    }

    @Override
    public void getDataByFirst() {
        super.getDataByFirst();
        // Tabs that are not the default skip loading here and wait for setUserVisibleHint.
        if (mIsDefaultTab) {
            showLoadingView();
            mPresent.getData(mType); // 获取数据
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // mPresent is assigned only in setPresenter, so every later getData call depends on that
        // assignment having happened.
        getLifecycle().addObserver(new MyOrderPresent(this));
        if (getArguments() != null) {
            mType = getArguments().getInt("order_type", 0);
            mIsDefaultTab = getArguments().getBoolean("isDefault", false);
        }

        mMyOrderAdapter = new MyOrderAdapter(getActivity(), mEntities) {
            @Override
            public void onItemClick(MyOrderItemEntity itemEntity) {
                Intent intent = new Intent(MyOrderFragment.this.getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", itemEntity.orderNo);
                intent.putExtra("order_type", itemEntity.type);
                // Opened for a result so onActivityResult can read the
                // "is_need_refresh_order_list" flag the detail screen returns.
                startActivityForResult(intent, TO_ORDER_DETAIL);
            }

            @Override
            public void onPayNow(MyOrderItemEntity itemEntity) {
                showPayDialog(itemEntity);
            }

            @Override
            public void onConfirmReceipt(MyOrderItemEntity itemEntity) {
                mPresent.confirmReceipt(itemEntity.orderNo);
            }

            @Override
            public void onComment(MyOrderItemEntity comment) {
                mIsNeedRefreshOnResume = true;
                // More than one reviewable item opens the review list, otherwise the edit screen
                // opens directly with empty strings for its last two arguments; for example
                // reviewableNum 2 opens the list and 1 opens the editor.
                if (comment.reviewableNum > 1) {
                    ProductReviewListActivity.start(MyOrderFragment.this.getActivity(), comment.orderNo);
                } else {
                    EditProductReviewActivity.start(MyOrderFragment.this.getActivity(), comment.orderNo, "", "");
                }
            }

            @Override
            public void onReturnOrExchange(MyOrderItemEntity returnOrExchangeInfo) {
                mCurrentItemEntity = returnOrExchangeInfo;
                showReturnOrExchangeDialog();
            }

            @Override
            public void onCancelOrder(MyOrderItemEntity itemEntity) {
                // Set before toCancellation, which builds its intent entirely from
                // mCurrentItemEntity.
                mCurrentItemEntity = itemEntity;
                toCancellation();
            }

            @Override
            public void onMore(MyOrderItemEntity itemEntity, View view, boolean isShowElectronicInvoiceButton) {
                mCurrentItemEntity = itemEntity;
                showPopupWindow(view, isShowElectronicInvoiceButton);
            }

            @Override
            public void onInvoice(MyOrderItemEntity itemEntity) {
                // Opens the invoice in an outside viewer through ACTION_VIEW, while the popup's
                // invoice button opens the same field in H5Activity.
                toOpenInvoiceUrl(itemEntity.invoiceUrl);
            }

            @Override
            public void onBalancePay(MyOrderItemEntity entity) {
                // The loading view stays up until the presenter answers the balance check.
                showLoadingView();
                mPresent.checkBalance(entity.orderNo);
            }

            @Override
            public void onBalanceCancel(MyOrderItemEntity entity) {
                mCurrentItemEntity = entity;
                toCancellation();
            }

            @Override
            public void onLogistics(MyOrderItemEntity itemEntity) {
                // India opens the order's deliveryUrl in the in-app web page, other regions open
                // the own tracking screen with waybill, order number and pushed time; both log the
                // same event under a different button name.
                if (RegionHelper.get().isIndia()) {
                    onStatisticsMyOrder("myOrderLogisticV2", "h5");
                    H5Activity.start(MyOrderFragment.this.getActivity(), itemEntity.deliveryUrl);
                } else {
                    onStatisticsMyOrder("myOrderLogisticV2", "self_logistics_query");
                    SelfLogisticsQueryActivity.startActivity(MyOrderFragment.this.getActivity(), itemEntity.waybillNo, itemEntity.orderNo, itemEntity.pushedTime);
                }
            }

            @Override
            public void onModifyAddress(MyOrderItemEntity itemEntity) {
                // Nothing happens for a missing row, a row already changing its address, an empty
                // order number or a row without an address.
                if (itemEntity == null || itemEntity.isModifyingAddress() || TextUtils.isEmpty(itemEntity.orderNo) || itemEntity.getOrderAddressEntity() == null) {
                    return;
                }
                mCurrentItemEntity = itemEntity;
                AddressEntity orderAddressEntity = itemEntity.getOrderAddressEntity();
                // India always opens the address editor; China opens its editor only when all four
                // region ids are filled; any other case leaves the screen unopened, yet
                // mCurrentItemEntity has already changed.
                if (RegionHelper.get().isIndia()) {
                    AddAddressActivity.startFromFragmentModify(MyOrderFragment.this, orderAddressEntity, itemEntity.orderNo);
                } else if (RegionHelper.get().isChina() && !TextUtils.isEmpty(orderAddressEntity.provinceId) && !TextUtils.isEmpty(orderAddressEntity.cityId) && !TextUtils.isEmpty(orderAddressEntity.townId) && !TextUtils.isEmpty(orderAddressEntity.countyId)) {
                    CNAddAddressActivity.startFromFragmentModify(MyOrderFragment.this, orderAddressEntity, itemEntity.orderNo);
                }
            }
        };
    }

    @Override
    public void initViews(View view) {
        mContentXrv = view.findViewById(R.id.xrv_content);
        // Load-more is off, so each pull-to-refresh reloads the whole list and onLoad is left
        // empty.
        mContentXrv.setIsCanLoadmore(false);
        mContentXrv.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresent.getData(mType); // 获取数据
            }

            @Override
            public void onLoad() {
            }
        });
        // The grid has two columns: rows whose adapterType is 10002 take one span and sit in
        // pairs, every other row takes both spans and fills the width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mEntities.get(position).adapterType == 10002 ? 1 : 2;
            }
        });
        mContentXrv.getRecyclerView().setLayoutManager(gridLayoutManager);
        mContentXrv.getRecyclerView().setAdapter(mMyOrderAdapter);

        mPaymentMethodInDialog = new PaymentMethodInDialog(getActivity());
        mPaymentMethodInDialog.setFromType(false);

        // 初始化加载状态布局
        mBaseView = view.findViewById(R.id.view_base);
        // The three state layouts are made transparent so the fragment's own background shows
        // behind them.
        mBaseView.getLoadingView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        mBaseView.getNoDataView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        mBaseView.getErrorView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        mBaseView.setNoDataInfo(R.drawable.store_ic_empty_order, getResources().getString(R.string.store_no_order)); // 没有数据的布局
        // 错误布局的点击事件
        mBaseView.getErrorTryView().setOnClickListener(v -> {
            showLoadingView();
            mPresent.getData(mType);
        });
        // Hidden until showLoadingView, showEmptyView or showErrorView makes it visible.
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public void loadList(List<MyOrderItemEntity> entities) {
        if (entities != null) {
            mEntities.addAll(entities);
        }
        mMyOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three result checks are separate ifs, not else-ifs, so each request code is tested
        // independently.
        if (requestCode == TO_ORDER_DETAIL && resultCode == Activity.RESULT_OK
                && data.getIntExtra("is_need_refresh_order_list", -1) == 1 && mContentXrv != null) {
            EventBus.getInstance().post("store_user_order_need_refresh");
        }

        // 1110 is the request code used by toCancellation.
        if (requestCode == 1110 && resultCode == Activity.RESULT_OK) {
            data.getBooleanExtra("order_cancel_result", false);
            //让订单列表刷新
            EventBus.getInstance().post("store_user_order_need_refresh");
        }

        // A modify-address result refreshes the list, then opens the detail of
        // mCurrentItemEntity, so that field must still hold the order the user last acted on.
        if (requestCode == AddAddressActivity.REQUEST_MODIFY_ORDER_ADDRESS && resultCode == Activity.RESULT_OK) {
            EventBus.getInstance().post("store_user_order_need_refresh");
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("order_id", mCurrentItemEntity.orderNo);
            intent.putExtra("order_type", mCurrentItemEntity.type);
            startActivityForResult(intent, TO_ORDER_DETAIL);
        }

        // The parent handler runs after this fragment's own checks.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both windows are released with the view; showPopupWindow rebuilds the popup on demand,
        // and showPayDialog checks mPaymentMethodInDialog for null before use.
        if (mPopupWindow != null) { // 订单列表页销毁时，删除popupWindow
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mPaymentMethodInDialog != null) {
            mPaymentMethodInDialog.cancel();
            mPaymentMethodInDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mContentXrv check skips the refresh if initViews has not yet run.
        if (mIsNeedRefreshOnResume && mContentXrv != null) {
            EventBus.getInstance().post("store_user_order_need_refresh");
            mIsNeedRefreshOnResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void postReturnResult(boolean ret, String msg) {
        // Answers a return or exchange request: the base view is hidden in every case, success
        // posts a refresh event and failure shows the server message.
        mBaseView.setViewState(4);
        mBaseView.setVisibility(View.GONE);
        if (ret) {
            EventBus.getInstance().post("store_user_order_need_refresh");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void refreshCountDownView(boolean isItemRemoved) {
        // Only tabs of type 0 or 11 redraw here, but a removed item posts a full refresh whatever
        // the tab type.
        if (mType == 0 || mType == 11) {
            mMyOrderAdapter.notifyDataSetChanged();
        }
        if (isItemRemoved) {
            EventBus.getInstance().post("store_user_order_need_refresh");
        }
    }

    @Override
    public void refreshList(List<MyOrderItemEntity> entities) {
        mEntities.clear();
        if (entities != null) {
            mEntities.addAll(entities);
        }
        mMyOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BasePresenter present) {
        mPresent = (MyOrderPresent) present;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mBaseView is null until initViews runs, so an early visibility call does nothing; after
        // a successful or empty load the tab does not reload when shown again.
        if (isVisibleToUser && mBaseView != null) {
            if (mIsGetDataSuccess) {
                return;
            }
            showLoadingView();
            mPresent.getData(mType);  // 获取数据
        }
    }

    @Override
    public void showEmptyView() {
        // An empty result counts as a successful load, so switching back to this tab does not
        // query again.
        mIsGetDataSuccess = true;
        mContentXrv.refreshComplete(true, false);
        mContentXrv.setVisibility(View.GONE);
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.setViewState(2);
    }

    @Override
    public void showErrorView(boolean isRefresh, String msg) {
        // A failed refresh with no rows shows the error page with its retry button, a failed
        // refresh with rows keeps them and stops the indicator, and any other failure only stops
        // the indicator; the message is shown in every case.
        if (isRefresh) {
            if (mEntities == null || mEntities.size() == 0) {
                mContentXrv.setVisibility(View.GONE);
                mBaseView.setVisibility(View.VISIBLE);
                mBaseView.setViewState(3);
            } else {
                mBaseView.setViewState(4);
                mBaseView.setVisibility(View.GONE);
                mContentXrv.refreshComplete(false, false);
            }
        } else {
            mContentXrv.refreshComplete(false, false);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoadingView() {
        // Rows already on screen stay visible during a reload; the list is hidden only when there
        // is nothing to show.
        if (mEntities == null || mEntities.size() == 0) {
            mContentXrv.setVisibility(View.GONE);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.setViewState(1);
    }

    @Override
    public void showPayDialog(MyOrderItemEntity itemEntity) {
        // Returns when the fragment is detached or the row is null, without touching the refresh
        // flag.
        if (getContext() == null || itemEntity == null) {
            return;
        }
        mIsNeedRefreshOnResume = true;
        // Rows that isBalancePay accepts go to the order detail screen instead of the payment
        // dialog.
        if (isBalancePay(itemEntity)) { // 预约金支付
            OrderDetailActivity.start(getActivity(), itemEntity.orderNo, itemEntity.type);
        } else {
            if (mPaymentMethodInDialog != null) {
                mPaymentMethodInDialog.startPayActivity(itemEntity.orderNo, itemEntity.payUrl, itemEntity.payResultUrl, itemEntity.phoneAreacode, itemEntity.phone, itemEntity.items, "orderList");
            }
        }
    }

    /**
     * False when the row has no presale data; true only when its balanceStatus equals 11.
     */
    private boolean isBalancePay(MyOrderItemEntity itemEntity) {
        OrderDepositPresaleRspEntity orderDepositPresaleRsp = itemEntity.orderDepositPresaleRsp;
        if (orderDepositPresaleRsp == null) {
            return false;
        }
        //预约预售, 预约金支付
        return orderDepositPresaleRsp.balanceStatus == 11;
    }

    @Override
    public void showRefreshData() {
        showLoadingView();
        mPresent.getData(mType); // 获取数据
    }


    @Override
    public void showSuccessView(boolean isRefresh, boolean isLastPage) {
        mIsGetDataSuccess = true;
        // A refresh shows the list and hides the base view; any other result only ends the
        // load-more state.
        if (isRefresh) {
            mContentXrv.refreshComplete(true, isLastPage);
            mContentXrv.setVisibility(View.VISIBLE);
            mBaseView.setViewState(4);
            mBaseView.setVisibility(View.GONE);
        } else {
            mContentXrv.loadMoreComplete(true, isLastPage);
        }
    }

    @Override
    public void toProductDetail(BalanceCheckEntity itemEntity) {
        // Set so the list reloads once the user returns from the product page.
        mIsNeedRefreshOnResume = true;
        // The product id is converted to a string and the source is tagged "balance".
        ProductDetailActivity.start(getActivity(), String.valueOf(itemEntity.blindProductId), itemEntity, "balance");
    }

    private void onStatisticsMyOrder(String eventId, String buttonName) {
        // The click event carries the button name and the login state and is logged under the
        // "my_order" page.
        HashMap<String, String> rsPathMap = RsPathTracker.getInstance().buildClickEvent(buttonName, AppContext.getInstance().isLogin()).build();
        RmStoreStatisticsHelper.getInstance().onEvent(eventId, "my_order", rsPathMap);
    }

    /**
     * 显示更多操作弹窗
     */
    private void showPopupWindow(View anchor, boolean isShowElectronicInvoiceButton) {
        // The popup is built once and reused for every row; its button fields are set only in
        // findViews, and the visibility calls below use them right after the first build.
        if (mPopupWindow == null) {
            mPopupWindow = new CustomPopupWindow(getActivity(), R.layout.store_popupwindow_order, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                protected void findViews() {
                    View view = getContentView();
                    mCancelBtn = view.findViewById(R.id.tv_cancel_button);
                    mInvoiceBtn = view.findViewById(R.id.tv_electronic_invoice_button);
                    mPriceGuaranteeTv = view.findViewById(R.id.tv_price_guarantee);
                }

                @Override
                protected void bindListeners() {
                    mCancelBtn.setOnClickListener(view -> {
                        onCancelClick(view);
                    });
                    mInvoiceBtn.setOnClickListener(view -> {
                        onInvoiceClick(view);
                    });
                    mPriceGuaranteeTv.setOnClickListener(view -> {
                        onPriceGuaranteeClick(view);
                    });
                }

                /**
                 * 价保按钮点击事件
                 */
                private void onPriceGuaranteeClick(View view) {
                    // Each popup handler dismisses the popup first, then acts on
                    // mCurrentItemEntity, which onMore set before showing it.
                    mPopupWindow.dismiss();
                    toPriceGuaranteePage(mCurrentItemEntity.orderNo);
                }

                /**
                 * 电子发票按钮点击事件
                 */
                private void onInvoiceClick(View view) {
                    mPopupWindow.dismiss();
                    H5Activity.start(MyOrderFragment.this.getActivity(), mCurrentItemEntity.invoiceUrl);
                }

                /**
                 * 取消按钮点击事件
                 */
                private void onCancelClick(View view) {
                    mPopupWindow.dismiss();
                    toCancellation();
                }
            };

            mLayoutGravity = new CustomPopupWindow.PopupGravity(32);
        }

        // Visibility is reset on every call because the same popup is reused for rows with
        // different options.
        mInvoiceBtn.setVisibility(isShowElectronicInvoiceButton ? View.VISIBLE : View.GONE);
        mCancelBtn.setVisibility(mCurrentItemEntity.canCancel ? View.VISIBLE : View.GONE);
        mPriceGuaranteeTv.setVisibility(mCurrentItemEntity.isPriceGuarantee ? View.VISIBLE : View.GONE);

        // Shown only if not already open, anchored to the tapped view and offset by negative dp_22
        // and positive dp_8.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.show(anchor, mLayoutGravity, -getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_22), getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_8));
        }
    }

    /**
     * 显示退换货弹窗
     */
    private void showReturnOrExchangeDialog() {
        // Any earlier dialog is cancelled so that each call builds a fresh dialog for the current
        // row.
        if (mReturnOrExchangeDialog != null) {
            mReturnOrExchangeDialog.cancel();
            mReturnOrExchangeDialog = null;
        }
        if (mReturnOrExchangeDialog == null) {
            mReturnOrExchangeDialog = new ReturnOrExchangeDialog(getActivity());
            mReturnOrExchangeDialog.setListener(new ReturnOrExchangeDialog.ReturnOrExchangeListener() {
                @Override
                public void onFirstOption() {
                    // The first option posts type 2 and the second posts type 1 for the current
                    // order.
                    if (mCurrentItemEntity != null) {
                        mPresent.postReturn(mCurrentItemEntity.orderNo, 2);
                    }
                }

                @Override
                public void onSecondOption() {
                    if (mCurrentItemEntity != null) {
                        mPresent.postReturn(mCurrentItemEntity.orderNo, 1);
                    }
                }
            });
        }
        //传参量 记录上一次的操作  退换货申请中
        if (mCurrentItemEntity.afterSaleStatus == 1) {
            // A row already in after-sale status 1 or 2 shows that status; otherwise the choices
            // follow canReturn and canExchange: both gives option 0, only return gives 1, only
            // exchange gives 2, and neither makes no showOptions call.
            mReturnOrExchangeDialog.showOptions(true, 1);
        } else if (mCurrentItemEntity.afterSaleStatus == 2) {
            mReturnOrExchangeDialog.showOptions(true, 2);
        } else if (mCurrentItemEntity.canReturn && mCurrentItemEntity.canExchange) {
            mReturnOrExchangeDialog.showOptions(false, 0);
        } else if (mCurrentItemEntity.canReturn) {
            //支持退货的时候 展示退货
            mReturnOrExchangeDialog.showOptions(false, 1);
        } else if (mCurrentItemEntity.canExchange) {
            mReturnOrExchangeDialog.showOptions(false, 2);
        }
    }

    /**
     * 取消订单
     */
    private void toCancellation() {
        // The click is logged, then the cancellation screen opens with request code 1110, which
        // onActivityResult answers with a list refresh.
        onStatisticsMyOrder("myOrderCancelV2", "cancellation");
        Intent intent = new Intent(getActivity(), CancellationActivity.class);
        intent.putExtra("order_id", mCurrentItemEntity.orderNo);
        intent.putExtra("order_pay_mode", mCurrentItemEntity.payMode);
        intent.putExtra("order_status", mCurrentItemEntity.orderStatus);
        intent.putExtra("order_type", mCurrentItemEntity.type);
        intent.putExtra("purchaseType", mCurrentItemEntity.purchaseType);
        startActivityForResult(intent, 1110);
    }

    /**
     * 打开电子发票的URL
     */
    private void toOpenInvoiceUrl(String url) {
        // Nothing opens for an empty URL, a detached fragment or a URL no installed app can
        // handle.
        if (TextUtils.isEmpty(url)) return;
        if (getActivity() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    /**
     * 跳转到价保页面
     */
    private void toPriceGuaranteePage(String orderNum) {
        // An empty order number opens nothing.
        if (TextUtils.isEmpty(orderNum)) return;
        CNPriceGuaranteeActivity.start(getActivity(), orderNum);
    }
}
