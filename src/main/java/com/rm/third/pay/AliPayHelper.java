/*
 * Runs an Alipay payment by passing the order string jsonParams unchanged to PayTask.payV2 on an
 * RxJava io thread, because that call blocks until the Alipay flow ends. The resultStatus it
 * returns is handed to the main thread and mapped to success, cancel or an error on the
 * PayResultListener. The other CommonPayHelper methods do nothing, report initialised, and leave
 * back presses unhandled, so startPay needs no init.
 */
package com.rm.third.pay;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.pay.PayResultListener;
import com.rm.third.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AliPayHelper implements CommonPayHelper {
    private static final String TAG = "AliPayHelper";

    @Override
    public void startPay(FragmentActivity activity, String jsonParams, PayResultListener listener) {
        LogUtil.info(TAG, "startPay: jsonParams :" + jsonParams);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                LogUtil.info(TAG, "startPay: thread begin");
                PayTask alipay = new PayTask(activity);
                // payV2 blocks this io thread until the Alipay flow returns, and yields a map of
                // which only the resultStatus entry is read.
                Map<String, String> result = alipay.payV2(jsonParams, false);
                LogUtil.info(TAG, "startPay: result:" + result);
                // With no listener neither onNext nor onComplete is called, so the main-thread
                // consumer never runs.
                if (listener == null) {
                    return;
                }
                // If the map has no resultStatus, get returns null and RxJava 2 turns a null
                // onNext into an error, which reaches onException below.
                emitter.onNext(result.get("resultStatus"));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (listener == null) {
                            return;
                        }
                        // "9000" and "8000" both count as success and "6001" as cancel; any other
                        // status, for example "4000", goes to onError formatted into the
                        // heytap_par_error string.
                        if ("9000".equals(result) || "8000".equals(result)) {
                            listener.onSuccess();
                            return;
                        }
                        if ("6001".equals(result)) {
                            listener.onCancel();
                            return;
                        }
                        listener.onError(AppContextHolder.getContext().getResources().getString(R.string.heytap_par_error, result));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions thrown inside subscribe, including from PayTask, also arrive
                        // here as RxJava routes them to the error consumer.
                        if (listener != null) {
                            listener.onException(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void init(FragmentActivity activity, String params) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isInitialised() {
        // Always true, since init keeps no state.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setStatisticsEventListener(OnStatisticsEventListener statisticsEventListener) {

    }
}
