/*
 * Hosts the web container and logs its create, back and destroy events. A back press is not acted
 * on directly: it is routed to the activity-scoped WebContainerModel, and the real system back
 * only happens through performBackPressed.
 */
package com.oplus.web.container.webview.core;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.web.container.webview.viewmodel.WebContainerModel;

import logging.ActivityLifecycleLogger;
import events.LifecycleEvents;

public class WebContainerActivity extends AbstractWebExtActivity {

    /**
     * 返回事件交由WebContainerModel处理
     *
     * @see #performBackPressed()
     */
    @Override
    public void onBackPressed() {
        ActivityLifecycleLogger.log(LifecycleEvents.backPressed());
        // ViewModelProvider scoped to this activity returns the same model on every press.
        // Skipping super here means the activity does not close by itself.
        final WebContainerModel webContainerModel = new ViewModelProvider(this).get(WebContainerModel.class);
        webContainerModel.doHandleBackPressed.setValue(true);
    }

    /**
     * 系统返回
     */
    public void performBackPressed() {
        // Calls the framework back directly and bypasses the routing in onBackPressed.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleLogger.log(LifecycleEvents.created());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleLogger.log(LifecycleEvents.destroyed());
    }

}
