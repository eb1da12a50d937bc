/*
 * Presenter for the activity page. getList shows the loading state, loads the page and hands it to
 * the view, starts the timer of the first count-down floor, and then reports the page as browsed.
 * The timer is a Runnable on a main-thread Handler; each tick sends the view the days, hours,
 * minutes and seconds left and reschedules itself, and at zero it asks the view to reload.
 * mCountDownFloor and the Handler's queue are the state shared by loading, ticking and stopping;
 * onDestroy empties the queue. gainPrize claims one coupon and reports the outcome with its list
 * position.
 */
package com.rm.store.toybrick.present;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.data.ToyBrickDataSource;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;

import java.util.HashMap;

import app.constants.ResultCallback;

/**
 * Loads an activity page and hands it to the view; runs the count-down of its count-down floor
 * (the view gets the days, hours, minutes and seconds left each second, and a reload at the end)
 * and claims its coupons.
 */
public class ToyBrickPresent extends ToyBrickContract.Present {
    /**
     * The floor whose view receives the ticks. startCountDownTime does nothing while this is null,
     * so it must be set before the timer starts.
     */
    private ToyBrickFloorEntity mCountDownFloor;
    /**
     * Bound to the main looper so that every tick touches views on the UI thread.
     */
    private final Handler mCountDownHandler = new Handler(Looper.getMainLooper());

    public ToyBrickPresent(ToyBrickContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new ToyBrickDataSource();
    }

    @Override
    public void getList(String activityId) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView();
        mDataSource.getList(activityId, new ResultCallback<ToyBrickResponseEntity>() {
            @Override
            public void onSuccess(ToyBrickResponseEntity data) {
                if (mView == null) {
                    return;
                }
                mView.refreshData(data);
                mView.refreshBottomFloatView(data.floatView);
                mView.showSuccessView();
                // An earlier timer is stopped and its floor cleared before a new one is searched
                // for, so a reloaded page without a count-down floor gets no stale ticks.
                stopCountDownTime();
                mCountDownFloor = null;
                if (data.floors != null) {
                    for (ToyBrickFloorEntity floor : data.floors) {
                        if (floor.floorType == ToyBrickFloorEntity.TYPE_COUNT_DOWN) {
                            mCountDownFloor = floor;
                            startCountDownTime(floor.countDownTime);
                            // Only the first count-down floor is timed.
                            break;
                        }
                    }
                }
                // Sent after every successful load, including the reload that follows the end of a
                // count-down.
                postBrowseComplete(activityId);
            }

            @Override
            public void onEmpty() {
                if (mView != null) {
                    mView.showEmptyView();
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
    public void postBrowseComplete(String activityId) {
        // Only onSuccess is overridden, and with an empty body, so the result never reaches the
        // view.
        mDataSource.postBrowseComplete(activityId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
            }
        });
    }

    @Override
    public void gainPrize(ToyBrickCommonCouponEntity couponEntity, int position) {
        if (mView == null || couponEntity == null) {
            return;
        }
        mDataSource.gainPrize(couponEntity.couponId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                // Without a data string, result is null, so gained is true and the toast falls
                // back to the response message. With data, lastPlatGain decides; for example,
                // {"lastPlatGain":false} leaves the coupon unclaimed.
                JSONObject result = data.getStringData() == null ? null : JSON.parseObject(data.getStringData());
                boolean gained = result == null || result.getBooleanValue("lastPlatGain");
                if (gained) {
                    // Marks the coupon entity itself as claimed, in place.
                    couponEntity.gained = true;
                }
                // finishAll counts only when the data carries it; without data it is false.
                mView.showGainPrizeResult(gained, result == null ? data.getMessage() : result.getString("toastText"),
                        result != null && result.getBooleanValue("finishAll"), position);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    // A failed call reports the coupon as not gained and uses the error message as
                    // the toast.
                    mView.showGainPrizeResult(false, message, false, position);
                }
            }
        });
    }

    @Override
    public void startCountDownTime(long countDownTime) {
        // Cancels any pending tick first, so at most one count-down runs at a time.
        stopCountDownTime();
        if (countDownTime <= 0 || mCountDownFloor == null) {
            return;
        }
        // elapsedRealtime does not follow wall-clock changes, so setting the clock does not move
        // the end.
        long end = SystemClock.elapsedRealtime() + countDownTime;
        mCountDownHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the view is gone, ticking stops without rescheduling.
                if (mView == null) {
                    return;
                }
                long leftMillis = Math.max(0, end - SystemClock.elapsedRealtime());
                // Rounds up to whole seconds: 1500 ms left shows 2 s, and only 0 ms gives 0 and
                // triggers the reload.
                long left = (leftMillis + 999) / 1000;
                HashMap<String, Integer> time = new HashMap<>();
                // Splits the seconds; for example, 90061 s gives 1 day, 1 hour, 1 minute and 1
                // second.
                time.put("day", (int) (left / 86400));
                time.put("hour", (int) (left % 86400 / 3600));
                time.put("minute", (int) (left % 3600 / 60));
                time.put("second", (int) (left % 60));
                mView.refreshFloorView(new TupleTwo<>(mCountDownFloor, time));
                if (left == 0) {
                    mView.needRefreshPage();
                } else {
                    // Waits just until the shown second changes. With 1500 ms left (left 2), the
                    // next run is 1500 - 1000 = 500 ms later, when 1000 ms remain.
                    mCountDownHandler.postDelayed(this, leftMillis - (left - 1) * 1000);
                }
            }
        });
    }

    @Override
    public void stopCountDownTime() {
        // A null token removes every callback and message on this Handler, which means the pending
        // tick.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops the timer so that no tick runs after destruction.
        stopCountDownTime();
        super.onDestroy(owner);
    }
}
