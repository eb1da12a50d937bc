/*
 * Backs one tab of the order list. The constructor subscribes to the event bus so that any post on
 * the refresh key makes the view reload, and onDestroy disposes that subscription together with
 * the timer. getData loads the orders, tags them for the adapter and starts a one-second timer
 * that tracks the pay deadlines of unpaid orders in mPayDeadlines. Confirm receipt and return
 * share ReturnCallback, so both report through postReturnResult.
 */
package com.rm.store.user.present;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.user.contract.MyOrderContract;
import com.rm.store.user.model.data.MyOrderDataSource;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.constants.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One order-list tab: loads the orders of its type, counts down the unpaid ones each second, and
 * reloads when an order changed elsewhere (bus key store_user_order_need_refresh).
 */
public class MyOrderPresent extends MyOrderContract.Present {
    /**
     * Created in the constructor and released in onDestroy.
     */
    private final Disposable mRefreshDisposable;
    private Disposable mCountDownDisposable;
    /**
     * Maps order number to an absolute deadline in epoch milliseconds; filled by startCountDown,
     * trimmed as deadlines pass and emptied by stopCountDown. A repeated order number keeps only
     * the last entry.
     */
    private final Map<String, Long> mPayDeadlines = new HashMap<>();

    public MyOrderPresent(MyOrderContract.View view) {
        super(view);
        mRefreshDisposable = EventBus.get().subscribe("store_user_order_need_refresh", value -> {
            if (mView != null) {
                mView.showRefreshData();
            }
        }, throwable -> {
        });
    }

    @Override
    protected void initModel() {
        mDataSource = new MyOrderDataSource();
    }

    @Override
    public void getData(int orderType) {
        mDataSource.getMyOrder(orderType, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                List<MyOrderItemEntity> orders = JsonUtils.fromJsonList(data.getStringData(), MyOrderItemEntity.class);
                if (orders == null || orders.isEmpty()) {
                    // With no orders the timer stops, so old deadlines no longer tick against an
                    // empty list.
                    stopCountDown();
                    mView.refreshList(null);
                    mView.showEmptyView();
                    return;
                }
                for (MyOrderItemEntity order : orders) {
                    // MyOrderAdapter.TYPE_ORDER
                    order.adapterType = 2;
                }
                mView.refreshList(orders);
                mView.showSuccessView(true, true);
                // The count starts after the list is shown and restarts from scratch on every
                // load.
                startCountDown(orders);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(true, message);
                }
            }
        });
    }

    @Override
    public void confirmReceipt(String orderNo) {
        mDataSource.confirmReceipt(orderNo, new ReturnCallback());
    }

    @Override
    public void checkBalance(String orderNo) {
        mDataSource.checkBalance(orderNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                BalanceCheckEntity entity = JsonUtils.fromJson(data.getStringData(), BalanceCheckEntity.class);
                // An unparsable reply is reported as a failed result carrying the server's
                // message.
                if (entity == null) {
                    mView.postReturnResult(false, data.getMessage());
                    return;
                }
                // The order number is put on the entity before it goes to the product detail.
                entity.orderNo = orderNo;
                mView.toProductDetail(entity);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.postReturnResult(false, message);
                }
            }
        });
    }

    @Override
    public void postReturn(String orderNo, int source) {
        mDataSource.postReturn(orderNo, source, new ReturnCallback());
    }

    private class ReturnCallback extends ResultCallback<StoreResponseEntity> {
        @Override
        public void onSuccess(StoreResponseEntity data) {
            if (mView != null) {
                mView.postReturnResult(true, data.msg);
            }
        }

        @Override
        public void onError(String message) {
            if (mView != null) {
                mView.postReturnResult(false, message);
            }
        }
    }

    /**
     * Ticks each second while an order waits for its payment; a tick in which one runs out tells
     * the view that the order left the unpaid state.
     */
    private void startCountDown(List<MyOrderItemEntity> orders) {
        // Clears old deadlines and any running timer, so repeated loads never leave two timers
        // running.
        stopCountDown();
        long now = System.currentTimeMillis();
        for (MyOrderItemEntity order : orders) {
            // Type 2 orders are judged by blindOrderStatus and all others by orderStatus; status
            // 11 counts as unpaid here.
            boolean unpaid = order.type == 2 ? order.blindOrderStatus == 11 : order.orderStatus == 11;
            if (unpaid && order.countDown > 0) {
                // countDown is in seconds; e.g. 90 at now = 1,000,000 ms gives a deadline of
                // 1,090,000 ms. Absolute deadlines keep the count right even if ticks arrive late.
                mPayDeadlines.put(order.orderNo, now + order.countDown * 1000L);
            }
        }
        // With no unpaid order that has time left, no timer is started.
        if (mPayDeadlines.isEmpty()) {
            return;
        }
        // Ticks come on the main thread once a second, the first one a second after the start.
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    boolean removed = false;
                    long time = System.currentTimeMillis();
                    for (Iterator<Long> it = mPayDeadlines.values().iterator(); it.hasNext(); ) {
                        // A deadline at or before the current time is removed; removed tells the
                        // view whether any order ran out during this tick.
                        if (it.next() <= time) {
                            it.remove();
                            removed = true;
                        }
                    }
                    if (mPayDeadlines.isEmpty()) {
                        // Once the last deadline is gone the timer stops itself, but this final
                        // tick still refreshes the view.
                        stopCountDown();
                    }
                    if (mView != null) {
                        mView.refreshCountDownView(removed);
                    }
                });
    }

    private void stopCountDown() {
        mPayDeadlines.clear();
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        stopCountDown();
        // Releases the bus subscription made in the constructor.
        EventBus.get().dispose(mRefreshDisposable);
    }
}
