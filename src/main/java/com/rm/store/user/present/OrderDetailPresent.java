/*
 * Backs the order detail screen. getData loads the order, shows it and runs checkOrdersState,
 * which starts or stops a countdown timer. For a presale balance the view passes the chosen
 * coupons and coin choice to checkOfferOrCoupon to price it, then to bindOfferOrCoupon before
 * paying. The coupons come from getDefaultCoupon or from the coupon list result in
 * dealOnActivityResult. A bus subscription made in the constructor reloads the screen on posts to
 * its key, and onDestroy releases it together with the timer.
 */
package com.rm.store.user.present;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.buy.model.entity.OrderCouponPrizeListEntity;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionQuestionnaireEntity;
import com.rm.store.buy.view.CouponsListDialogActivity;
import com.rm.store.user.contract.OrderDetailContract;
import com.rm.store.user.model.data.OrderDetailDataSource;
import com.rm.store.user.model.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.constants.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The order detail: loads the order, counts down an unpaid one, prices a presale balance with the
 * chosen coupons and coins, and reloads when the order changed (bus key
 * store_user_order_detail_need_refresh).
 */
public class OrderDetailPresent extends OrderDetailContract.Present {
    private final Disposable mRefreshDisposable;
    /**
     * The one running countdown; it is replaced on each start and null when stopped.
     */
    private Disposable mCountDownDisposable;

    public OrderDetailPresent(OrderDetailContract.View view) {
        super(view);
        mRefreshDisposable = EventBus.get().subscribe("store_user_order_detail_need_refresh", value -> {
            if (mView != null) {
                mView.showRefreshData();
            }
        }, throwable -> {
        });
    }

    @Override
    protected void initModel() {
        mDataSource = new OrderDetailDataSource();
    }

    @Override
    public void getData(String orderId, int source) {
        mDataSource.getOrderDetail(orderId, source, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                // A reply that does not parse shows the empty view, not an error.
                OrderDetailEntity entity = JsonUtils.fromJson(data.getStringData(), OrderDetailEntity.class);
                if (entity == null) {
                    mView.showEmptyView();
                    return;
                }
                mView.showSuccessView();
                mView.refreshData(entity);
                // Runs after the order reaches the view, so the timer ticks against an order that
                // is already shown.
                checkOrdersState(entity);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }

    @Override
    public void checkBalance(String orderId) {
        mDataSource.checkBalance(orderId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                BalanceCheckEntity entity = JsonUtils.fromJson(data.getStringData(), BalanceCheckEntity.class);
                if (entity == null) {
                    // A parse failure shows the server's message as an error.
                    mView.showErrorView(data.getMessage());
                } else {
                    mView.toProductDetail(entity);
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }

    /**
     * Builds the request list from the given coupons, skipping nulls and coupons without a prize
     * code; e.g. (a coupon with a code, null) gives one item, and (null, null) gives an empty
     * list.
     */
    private static List<OrderCouponPrizeListEntity> toPrizeList(CouponEntity... coupons) {
        List<OrderCouponPrizeListEntity> list = new ArrayList<>();
        for (CouponEntity coupon : coupons) {
            if (coupon != null && !TextUtils.isEmpty(coupon.prizeCode)) {
                OrderCouponPrizeListEntity prize = new OrderCouponPrizeListEntity();
                prize.prizeCode = coupon.prizeCode;
                list.add(prize);
            }
        }
        return list;
    }

    @Override
    public void checkOfferOrCoupon(String orderId, CouponEntity prizeCouponEntity, CouponEntity disposableTicketNum,
                                   PlaceOrderCoinsDeductionEntity coinsDeductionEntity, PlaceOrderInGstEntity gstEntity) {
        // Coins go to the server only as a flag: 1 when a deduction entity is present, 0 when it
        // is null; the amount itself is not passed.
        mDataSource.checkOfferOrCoupon(orderId, toPrizeList(prizeCouponEntity, disposableTicketNum), coinsDeductionEntity == null ? 0 : 1,
                gstEntity, new ResultCallback<PlaceOrderOfferAndCouponEntity>() {
                    @Override
                    public void onSuccess(PlaceOrderOfferAndCouponEntity data) {
                        if (mView != null) {
                            // Success passes the priced result with an empty message; failure
                            // passes the message with null data.
                            mView.refreshOfferAndCouponView(true, "", data);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (mView != null) {
                            mView.refreshOfferAndCouponView(false, message, null);
                        }
                    }
                });
    }

    @Override
    public void bindOfferOrCoupon(String orderId, CouponEntity prizeCouponEntity, CouponEntity disposableTicketNum,
                                  PlaceOrderCoinsDeductionEntity coinsDeductionEntity) {
        // Uses the same coupon list and coin flag as checkOfferOrCoupon; only after the server
        // accepts the binding does the view move on to payment.
        mDataSource.bindOfferOrCoupon(orderId, toPrizeList(prizeCouponEntity, disposableTicketNum), coinsDeductionEntity == null ? 0 : 1,
                new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        if (mView != null) {
                            mView.toPay();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (mView != null) {
                            mView.showErrorView(message);
                        }
                    }
                });
    }

    @Override
    public void confirmReceipt(String orderNo) {
        // Confirm receipt and return share ReturnCallback, so both report through
        // postReturnResult.
        mDataSource.confirmReceipt(orderNo, new ReturnCallback());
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
     * An order waiting for its payment counts down; any other stops the count.
     */
    @Override
    public void checkOrdersState(OrderDetailEntity data) {
        // Type 2 orders are judged by blindOrderStatus and all others by orderStatus; status 11
        // with seconds left counts as unpaid.
        boolean unpaid = data.type == 2 ? data.blindOrderStatus == 11 : data.orderStatus == 11;
        if (unpaid && data.countDown > 0) {
            startCountDownTime(data.countDown);
        } else {
            // This also stops a timer left from an earlier load once the order is no longer
            // unpaid.
            stopCountDownTime();
        }
    }

    /**
     * The coupons chosen in the coupon list come back as prize codes.
     */
    @Override
    public void dealOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and a missing intent change nothing in the view.
        if (requestCode != CouponsListDialogActivity.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || mView == null) {
            return;
        }
        // Each extra becomes a coupon holding only its prize code; an empty extra gives null for
        // that slot.
        mView.refreshCouponChoice(toCoupon(data.getStringExtra(CouponsListDialogActivity.KEY_PRIZE_CODE)),
                toCoupon(data.getStringExtra(CouponsListDialogActivity.KEY_STACKABLE_PRIZE_CODE)));
    }

    private static CouponEntity toCoupon(String prizeCode) {
        if (TextUtils.isEmpty(prizeCode)) {
            return null;
        }
        CouponEntity coupon = new CouponEntity();
        coupon.prizeCode = prizeCode;
        return coupon;
    }

    /**
     * The server's picks for the order: data {"prizeCoupon": {...}, "stackableCoupon": {...}}.
     */
    @Override
    public void getDefaultCoupon(String orderNo) {
        mDataSource.getDefaultCoupon(orderNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                // Each key is parsed on its own; an unparsable reply or a failed request passes
                // null for both choices.
                JSONObject object = JsonUtils.fromJson(data.getStringData(), JSONObject.class);
                if (object == null) {
                    mView.refreshCouponChoice(null, null);
                    return;
                }
                mView.refreshCouponChoice(JsonUtils.fromJson(object.getString("prizeCoupon"), CouponEntity.class),
                        JsonUtils.fromJson(object.getString("stackableCoupon"), CouponEntity.class));
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.refreshCouponChoice(null, null);
                }
            }
        });
    }

    @Override
    public void getCoinsDeduction(String orderNo) {
        mDataSource.getCoinsDeduction(orderNo, new ResultCallback<PlaceOrderCoinsDeductionEntity>() {
            @Override
            public void onSuccess(PlaceOrderCoinsDeductionEntity data) {
                if (mView != null) {
                    mView.refreshCoinsDeduction(data);
                }
            }

            @Override
            public void onEmpty() {
                // An empty reply is treated as a failure, so the view gets null.
                onError("");
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.refreshCoinsDeduction(null);
                }
            }
        });
    }

    @Override
    public void startCountDownTime(long countDownTime) {
        stopCountDownTime();
        // intervalRange emits the values 1 to countDownTime, one per second, starting after one
        // second. E.g. with countDownTime 3 it emits 1, 2 and 3 and then ends, and only tick 3
        // passes true. Ticks count elapsed seconds; checkOrdersState calls this only with a
        // positive count.
        mCountDownDisposable = Observable.intervalRange(1, countDownTime, 1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (mView != null) {
                        mView.refreshCountDownView(tick == countDownTime);
                    }
                });
    }

    @Override
    public void stopCountDownTime() {
        // Does nothing when no timer is running.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    @Override
    public void getQuestionnaire() {
        // Only success updates the view here.
        mDataSource.getQuestionnaire(new ResultCallback<ProductDetailSectionQuestionnaireEntity>() {
            @Override
            public void onSuccess(ProductDetailSectionQuestionnaireEntity data) {
                if (mView != null) {
                    mView.refreshQuestionnaire(data);
                }
            }
        });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Stops the timer and releases the bus subscription made in the constructor.
        stopCountDownTime();
        EventBus.get().dispose(mRefreshDisposable);
    }
}
