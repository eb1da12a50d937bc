package com.platform.usercenter.observer;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opens a second-verification page; the page's answer comes back as a UserLoginVerityEvent on the
 * event bus, which goes to the callback while the owner is created.
 */
public class VerifyWebObserver implements LifecycleEventObserver {
    private final Callback<UserLoginVerityEvent> mCallback;

    public VerifyWebObserver(Callback<UserLoginVerityEvent> callback) {
        mCallback = callback;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyResult(UserLoginVerityEvent event) {
        mCallback.callback(event);
    }

    public void launch(Activity activity, String url) {
        activity.startActivity(new Intent(activity, UcLoadingWebActivity.class)
                .putExtra(UcLoadingWebActivity.EXTRA_URL, url));
    }
}
