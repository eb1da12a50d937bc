/*
 * Carries out one-key registration's SMS check. start sends an 8-digit random code as an SMS to
 * the configured number. It then polls the view model with that code on the network executor until
 * the server reports success, up to 30 tries 2 seconds apart. Observers get one result through a
 * single LiveData: the server's success resource, SMS_FAIL_OR_CANCEL when sending fails, or
 * POLL_TIMEOUT when every try fails. Once this observer is added to a lifecycle, ON_DESTROY sets
 * mStopped, which ends polling without a result.
 */
package com.platform.usercenter.observer;

import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.SimCardInfoBean;
import com.platform.usercenter.data.request.OneKeyCheckRandCodeBean;
import com.platform.usercenter.viewmodel.OneKeyViewModel;

import java.security.SecureRandom;
import java.util.Locale;

import config.AppConfig;

/**
 * One-key registration's SMS: sends a random code from the SIM to the carrier number of the
 * setting "uc_onekey_sms_number", then asks the account server until it got it. The outcome is
 * the process token, or code 881 (the SMS could not be sent) or 840 (it never arrived).
 */
public class HandlePollingObserver implements LifecycleEventObserver {
    public static final int POLL_TIMEOUT = 840;
    public static final int SMS_FAIL_OR_CANCEL = 881;
    /**
     * 30 tries with a 2000 ms sleep after each failed one give about 60 seconds, plus the request
     * times, before POLL_TIMEOUT.
     */
    private static final int POLL_TIMES = 30;
    private static final long POLL_INTERVAL_MILLIS = 2000;

    private final Fragment mFragment;
    private final OneKeyViewModel mViewModel;
    private final MutableLiveData<Resource<?>> mResult = new MutableLiveData<>();
    /**
     * Marked volatile because ON_DESTROY sets it on the main thread while poll reads it on the
     * network thread.
     */
    private volatile boolean mStopped;

    public HandlePollingObserver(Fragment fragment, OneKeyViewModel viewModel) {
        mFragment = fragment;
        mViewModel = viewModel;
    }

    public void observe(LifecycleOwner owner, Observer<Resource<?>> observer) {
        mResult.observe(owner, observer);
    }

    public void start(SimCardInfoBean card, String type, boolean isSupportSimCard) {
        String number = AppConfig.getValue(mFragment.requireContext(), "uc_onekey_sms_number");
        // nextInt(100_000_000) gives 0 to 99,999,999, and %08d pads the result, so 42 becomes
        // "00000042" and the code always has 8 digits.
        String randCode = String.format(Locale.ROOT, "%08d", new SecureRandom().nextInt(100_000_000));
        try {
            // Throwing here sends a missing SIM or number down the same SMS_FAIL_OR_CANCEL path as
            // a failed send.
            if (card == null || TextUtils.isEmpty(number)) {
                throw new IllegalStateException("no SIM or no carrier number");
            }
            // With SIM support the card's subscription id picks the SIM that sends; otherwise the
            // default SMS manager is used.
            SmsManager sms = isSupportSimCard ? SmsManager.getSmsManagerForSubscriptionId(card.subscriptionId)
                    : SmsManager.getDefault();
            sms.sendTextMessage(number, null, randCode, null, null);
        } catch (RuntimeException e) {
            // setValue must run on the main thread, so start must be called there; poll uses
            // postValue because it runs on the executor.
            mResult.setValue(Resource.error(SMS_FAIL_OR_CANCEL, e.getMessage(), null));
            return;
        }
        AppExecutors.getInstance().networkIO().execute(() -> poll(randCode, type));
    }

    private void poll(String randCode, String type) {
        // A destroy stops the loop before the next request, but a request already running still
        // finishes.
        for (int i = 0; i < POLL_TIMES && !mStopped; i++) {
            Resource<OneKeyCheckRandCodeBean.Result> result = mViewModel.checkRandCode(randCode, type);
            // Success needs both a successful status and data; any other result waits and tries
            // again.
            if (Resource.isSuccessed(result.status) && result.data != null) {
                mResult.postValue(result);
                return;
            }
            try {
                Thread.sleep(POLL_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends polling without posting any result.
                return;
            }
        }
        // After a destroy, no timeout is posted.
        if (!mStopped) {
            mResult.postValue(Resource.error(POLL_TIMEOUT, "timeout", null));
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mStopped = true;
        }
    }
}
