package com.platform.usercenter.sdk.verifysystembasic.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ApplicationIsEnabledExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.FaceSDKExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSensitiveInfoExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSupportCountryExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ThirdPartyAuthExecutor;

/**
 * The web page of a verification (argument "extra_url"), alone or in a panel ("key_is_panel").
 * Its JS APIs "verify_sys.*" are registered when this class loads.
 */
public class VerifySysBasicWebExtFragment extends WebProFragment {
    public static final String KEY_URL = "extra_url";
    public static final String KEY_IS_PANEL = "key_is_panel";

    static {
        Class<?>[] executors = {ApplicationIsEnabledExecutor.class, FaceSDKExecutor.class, GetSensitiveInfoExecutor.class,
                GetSupportCountryExecutor.class, ThirdPartyAuthExecutor.class};
        for (Class<?> executor : executors) {
            JsApi jsApi = executor.getAnnotation(JsApi.class);
            JsApiRegister.INSTANCE.registerJsApiExecutor(jsApi.product() + "." + jsApi.method(), executor);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = requireArguments().getString(KEY_URL);
        WebView webView = getWebView(WebView.class);
        if (url != null && webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back on the page: the page's own history first; alone in its activity, the last page closes
     * the activity (a panel closes itself).
     */
    public void checkWebBack() {
        WebView webView = getWebView(WebView.class);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (!requireArguments().getBoolean(KEY_IS_PANEL) && getActivity() != null) {
            getActivity().finish();
        }
    }
}
