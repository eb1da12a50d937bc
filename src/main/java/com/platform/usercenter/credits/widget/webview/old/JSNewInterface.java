/*
 * Exposes methods to page JavaScript through JavascriptInterface. On construction it registers
 * JSCommondMethod and RechargeNativeMethod with the shared NativeMethodInjectHelper, so that
 * callCommonMethod can dispatch named calls to them through JsCallJava. Most actions first check
 * the current page URL with WebProScoreManager, requiring a score of at least 100, and then run
 * through post on the web view. The URL is read on the main thread, so a background caller blocks
 * until the main thread answers. The activity, handler and web view given to the constructor are
 * kept for the object's lifetime.
 */
package com.platform.usercenter.credits.widget.webview.old;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.heytap.webpro.score.WebProScoreManager;
import com.heytap.webpro.utils.ClipboardUtil;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UCCreditAgent;
import androidx.annotation.Keep;
import com.platform.usercenter.mcbasic.jsbridge.JsCallJava;
import com.platform.usercenter.mcbasic.jsbridge.NativeMethodInjectHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.mctools.ui.CustomToast;
import com.veldatia.credits.CreditAccountHelper;
import com.veldatia.credits.CreditLogBuilder;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Lets JavaScript call Java methods.
 */
@Keep
public class JSNewInterface {

    public static final String TAG = "JSNewInterface";
    private Activity mWebActivity;
    private Handler mHandler;
    private WebView mWebView;

    public JSNewInterface(Activity context, WebView webView, Handler handler, boolean isCreditWebview) {
        mWebActivity = context;
        mWebView = webView;
        mHandler = handler;

        injectJsMethod();
    }

    private void injectJsMethod() {
        NativeMethodInjectHelper.getInstance().clazz(JSCommondMethod.class);
        //注入充值中心定制的方法
        NativeMethodInjectHelper.getInstance().clazz(RechargeNativeMethod.class);
        NativeMethodInjectHelper.getInstance().inject();
    }

    private boolean isAvailableDomain(WebView view) {
        return WebProScoreManager.getInstance().getScoreByUrl(getUrlOnMainThread(view)) >= 100;
    }

    /**
     * WebView methods belong on the main thread. Other threads post the read there as a FutureTask
     * and wait for it; an interruption restores the interrupt flag and returns null, as does an
     * exception thrown inside getUrl.
     */
    private String getUrlOnMainThread(WebView view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return view.getUrl();
        }
        FutureTask<String> task = new FutureTask<>(view::getUrl);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }

    /**
     * 支撑mc通用的调用method的方法,隔离mc的实现方式
     */
    @JavascriptInterface
    public void callCommonMethod(String param) {

        McLogUtil.d(CreditLogBuilder.create("callCommonMethod: enter ")
                .append(isAvailableDomain(mWebView)).toString());

        // The score check runs in the first post, and WebProScoreManager's isAvailableDomain runs
        // in a nested post. Only when both pass is the raw param string handed to JsCallJava on a
        // background worker, together with the held web view and handler.
        mWebView.post(() -> {
            if (mWebView == null || !isAvailableDomain(mWebView)) {
                return;
            }
            McLogUtil.d("callCommonMethod: " + param);
            mWebView.post(() -> {
                if (!WebProScoreManager.getInstance().isAvailableDomain(mWebView.getUrl())) {
                    return;
                }

                BackgroundExecutor.getWorkExecutor().execute(() -> JsCallJava.newInstance().call(mWebView, mHandler,
                        param));
            });
        });
    }

    @JavascriptInterface
    public String isCreditMarketLocatePermissionGranted() {
        boolean locationGranted = ContextCompat.checkSelfPermission(mWebView.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        McLogUtil.i("isCreditMarketLocatePermissionGranted = " + locationGranted);
        // Returns the strings "TRUE" or "FALSE" rather than a boolean, and only coarse location
        // permission is checked.
        return locationGranted ? "TRUE" : "FALSE";
    }

    @JavascriptInterface
    public void makeToast(final String msg) {
        // Unlike most methods here, this one does no domain check.
        CustomToast.showToast(mWebActivity, msg);
    }

    @JavascriptInterface
    public void jump2Kefu(String params) {
        mWebView.post(() -> {
            if (mWebView == null || !isAvailableDomain(mWebView)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The page's string is passed unchanged as the "url" extra of the credit market
            // activity.
            bundle.putString("url",params);
            UCCreditAgent.startCreditMarketActivity(mWebActivity,bundle);
        });
    }

    @JavascriptInterface
    public String getDeviceInfo(String key){
        // Any key other than these five, including null, returns null.
        if (TextUtils.equals("deviceRegion", key)) {
            return McDeviceInfoUtil.getCurRegion();
        } else if (TextUtils.equals("buzRegion", key)) {
            return ServiceManager.getInstance().getBuzRegion();
        } else if (TextUtils.equals("locale", key)) {
            return Locale.getDefault().toString();
        } else if (TextUtils.equals("timeZone", key)) {
            return Calendar.getInstance().getTimeZone().getID();
        } else if (TextUtils.equals("language", key)) {
            return McDeviceInfoUtil.getLanguageTag();
        }
        return null;
    }

    @JavascriptInterface
    @Deprecated
    public String getToken() {
        // Both the score threshold and WebProScoreManager's own domain check must pass; otherwise
        // null is returned instead of the token.
        if (mWebView == null || !isAvailableDomain(mWebView)) {
            return null;
        }
        if (!WebProScoreManager.getInstance().isAvailableDomain(getUrlOnMainThread(mWebView))) {
            return null;
        }
        return CreditAccountHelper.getToken(McBaseApp.getContext());
    }

    @Deprecated
    @JavascriptInterface
    public String isLogin() {
        if (mWebView == null || !isAvailableDomain(mWebView)) {
            return null;
        }
        // Goes through getToken, so a null or empty token, including one withheld by getToken's
        // checks, yields "false".
        if (!TextUtils.isEmpty(getToken())) {
            return "true";
        } else {
            return "false";
        }
    }

    @JavascriptInterface
    public void reqLogin() {

        mWebView.post(() -> {
            if (mWebView == null || !isAvailableDomain(mWebView)) {
                return;
            }
            // No listener is passed, so nothing is reported back to the page.
            CreditAccountHelper.reSignIn(mWebView.getContext(), null);
        });

    }

    @JavascriptInterface
    public void clipboardText(String text) {
        mWebView.post(() -> {
            if (mWebView == null || !isAvailableDomain(mWebView)) {
                return;
            }
            ClipboardUtil.setClipboardText(mWebView.getContext(), text);
        });
    }

}
