/*
 * Builds its view in code, takes the engine from that view, sets up its WebView, creates the
 * JsApiContext for this fragment and loads the uri argument if present. Back presses arrive
 * through the activity-scoped WebContainerModel. A true value is reset, then answered by the
 * WebView's history, or else handed to WebContainerActivity. Permission results go to the
 * JsApiContext, so a JS API that asked for permissions gets the answer.
 */
package com.oplus.web.container.webview.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.webpro.core.WebProFragment;
import com.oplus.web.container.engine.WebEngine;
import com.oplus.web.container.engine.view.ContainerSdkWebView;
import com.oplus.web.container.webview.viewmodel.WebContainerModel;

import bridge.JsApiContext;
import web.container.request.WebContainerKeys;

/**
 * The container's page: a {@link ContainerSdkWebView} loading the uri of its arguments. Back goes
 * to the previous page while there is one, else leaves the activity.
 */
public class WebContainerFragment extends WebProFragment {

    private WebEngine engine;
    private JsApiContext jsApiContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContainerSdkWebView view = new ContainerSdkWebView(requireActivity());
        engine = view.getWebView();
        initWebView(engine.getWebView());
        // Created only here, so getJsApiContext returns null until the view exists.
        jsApiContext = new JsApiContext(this, engine, requireContext().getPackageName());
        // With no arguments or no fragmentUri key, nothing is loaded and the page stays blank.
        String uri = getArguments() == null ? null : getArguments().getString(WebContainerKeys.fragmentUri);
        if (uri != null) {
            engine.getWebView().loadUrl(uri);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment sees the same model the activity posts Back
        // presses to.
        WebContainerModel model = new ViewModelProvider(requireActivity()).get(WebContainerModel.class);
        model.doHandleBackPressed.observe(getViewLifecycleOwner(), handle -> {
            if (!Boolean.TRUE.equals(handle)) {
                return;
            }
            // Reset before handling, so the same true value is not handled again when a new view
            // lifecycle re-observes the model.
            model.doHandleBackPressed.setValue(false);
            WebView webView = engine.getWebView();
            // Back is taken from the page history first; only when none is left does the activity
            // get it, and only when it is a WebContainerActivity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (getActivity() instanceof WebContainerActivity) {
                ((WebContainerActivity) getActivity()).performBackPressed();
            }
        });
    }

    public JsApiContext getJsApiContext() {
        return jsApiContext;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A permission result for this fragment reaches the JsApiContext here.
        jsApiContext.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
