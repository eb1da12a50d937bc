/*
 * Hosts one web page inside a WebPro fragment. onCreate reads the arguments through dealParam and
 * registers the back handling. onCreateView then builds a vertical column (status-bar padding,
 * optional toolbar, web view) with the loading/error view drawn over it, and sets up the settings
 * and clients. JS API calls named "product.method" are offered first to the interceptor
 * JsInterceptorManager returns for this fragment's product id; WebPro's own dispatch runs when
 * none takes the call. MwsWebViewClient reads mErrorView directly to end the loading view.
 */
package com.platform.usercenter.mws.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleObserver;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.core.ViewReceiver;
import com.heytap.webpro.core.WebProChromeClient;
import com.heytap.webpro.core.WebProFragment;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.JsInterceptorManager;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;
import com.heytap.webpro.theme.H5ThemeHelper;
import com.platform.usercenter.mws.view.web_client.MwsWebViewChromeClient;
import com.platform.usercenter.mws.view.web_client.MwsWebViewClient;
import com.platform.usercenter.support.widget.MwsLoadingErrorView;

import org.json.JSONObject;

/**
 * A container page: an optional toolbar (argument "toolbar_type", 0 = none), the web view of
 * {@link #getContentView()} and the loading/error view over it. Arguments: "layout_type_key",
 * "is_loading_default" (loading view until the page has loaded), "translucent_key" (transparent
 * page), "can_go_back" (Back goes back in the page's history first), "need_status_bar" (room for
 * the status bar above the page). JS API calls go to the business's interceptors first.
 */
public class MwsWebExtFragment extends WebProFragment {
    /**
     * Stays null until onCreateView, which is why back handling, callJsFunction and setForkDark
     * check it.
     */
    public WebView mWebView;
    public Toolbar mToolbar;
    public MwsLoadingErrorView mErrorView;
    /**
     * onCreateView compares this with "layout_type_web_wrap_content"; any other value gives a web
     * view that fills the height left over.
     */
    public String mLayoutType = "layout_type_normal";
    /**
     * A value of 0 means no toolbar is built, so mToolbar stays null.
     */
    public int mToolbarType;
    public boolean mIsLoadingDefault = true;
    public boolean mTranslucent;
    public boolean mCanGoBack = true;
    public boolean mNeedStatusBar;

    /** Reads the arguments. */
    public void dealParam() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initial value, so mToolbarType stays 0 rather
        // than taking getDefaultToolbarType().
        if (bundle == null) {
            return;
        }
        mLayoutType = bundle.getString("layout_type_key", mLayoutType);
        // The subclass default applies only when arguments exist but lack "toolbar_type".
        mToolbarType = bundle.getInt("toolbar_type", getDefaultToolbarType());
        mIsLoadingDefault = bundle.getBoolean("is_loading_default", true);
        mTranslucent = bundle.getBoolean("translucent_key", false);
        mCanGoBack = bundle.getBoolean("can_go_back", true);
        mNeedStatusBar = bundle.getBoolean("need_status_bar", false);
    }

    /** The page's view, a WebView; null gives a plain one. */
    public View getContentView() {
        return null;
    }

    public String getLayoutType() {
        return mLayoutType;
    }

    /** The business the page's JS API interceptors belong to. */
    public String getProductId() {
        return "";
    }

    public int getDefaultToolbarType() {
        return 0;
    }

    /** Whether the page is the one the user sees (e.g. the shown tab). */
    public boolean isTop() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is a FrameLayout, which draws later children on top. The error view received
        // after the column therefore covers the web view.
        FrameLayout root = new FrameLayout(inflater.getContext());
        onCreateView(root, savedInstanceState, root::addView);
        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreateView(@NonNull ViewGroup rootView, @Nullable Bundle savedInstance, @NonNull ViewReceiver viewReceiver) {
        Context context = rootView.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (mNeedStatusBar) {
            // The platform's status_bar_height dimension is looked up by name; an id of 0 means it
            // was not found, and the top padding is then 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            column.setPadding(0, id == 0 ? 0 : getResources().getDimensionPixelSize(id), 0, 0);
        }
        if (mToolbarType != 0) {
            mToolbar = new Toolbar(context);
            mToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            // The back arrow goes through the activity's back dispatch, so the callback registered
            // in onCreate handles it like the Back key.
            mToolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
            column.addView(mToolbar);
        }
        View content = getContentView();
        mWebView = content instanceof WebView ? (WebView) content : new WebView(context);
        // Wrap layout gives height WRAP_CONTENT with weight 0. Otherwise the height is 0 with
        // weight 1, so the web view takes all the height left under the toolbar.
        boolean wrap = "layout_type_web_wrap_content".equals(getLayoutType());
        column.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                wrap ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, wrap ? 0 : 1));
        viewReceiver.receive(column);
        mErrorView = new MwsLoadingErrorView(context);
        // Tapping the error view shows loading again and reloads through startLoad. The base
        // startLoad does nothing, so a subclass must override it for retry to load.
        mErrorView.setOnClickListener(v -> {
            mErrorView.startLoading();
            startLoad();
        });
        viewReceiver.receive(mErrorView);
        if (mTranslucent) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The clients set below replace any that initWebView installed, because setWebViewClient
        // and setWebChromeClient each keep only the last one set.
        initWebView(mWebView);
        setWebViewSettings(mWebView.getSettings());
        mWebView.setWebViewClient(onCreateWebViewClient());
        mWebView.setWebChromeClient(onCreateWebChromeClient());
        // With is_loading_default false the loading view ends at once; otherwise
        // MwsWebViewClient.onPageFinished ends it.
        if (mIsLoadingDefault) {
            mErrorView.startLoading();
        } else {
            mErrorView.endLoading();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dealParam runs here, before onCreateView reads the fields it sets.
        dealParam();
        // The callback is tied to this fragment's lifecycle, so it acts only while the fragment is
        // started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mCanGoBack && mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // Disabling the callback while re-dispatching lets the press reach the next
                    // handler, or finish the activity, instead of returning here in a loop. It is
                    // enabled again for the next press.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    public void setWebViewSettings(WebSettings settings) {
        settings.setDomStorageEnabled(true);
    }

    /** Loads the page; the error view's retry calls it again. */
    public void startLoad() {
    }

    public MwsWebViewClient onCreateWebViewClient() {
        return new MwsWebViewClient(this);
    }

    public WebProChromeClient onCreateWebChromeClient() {
        return new MwsWebViewChromeClient(this);
    }

    /** JS API {@code openWebView}: {"url": …} opens that page. */
    @JsApi(method = "openWebView")
    public void onOpenWebView(JsApiObject params, IJsApiCallback callback) {
        String url = params.getString("url");
        // A missing or empty url answers illegal and opens nothing; with a null callback the call
        // simply returns.
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                JsApiResponse.invokeIllegal(callback);
            }
            return;
        }
        // Success is reported once realOpenWebView returns, whatever that method did.
        realOpenWebView(params, callback);
        if (callback != null) {
            JsApiResponse.invokeSuccess(callback);
        }
    }

    /** Opens the page of params' url; here, in this web view. */
    public void realOpenWebView(JsApiObject params, IJsApiCallback callback) {
        mWebView.loadUrl(params.getString("url"));
    }

    @Override
    public void executeJsApi(String method, String params, IJsApiCallback callback) {
        // The name is split at the first dot, so "account.getBasicInfo" gives product "account"
        // and shortName "getBasicInfo". Without a dot, dot is -1, the product is empty and
        // substring(0) keeps the whole name. A null method is treated as empty.
        String name = method == null ? "" : method;
        int dot = name.indexOf('.');
        String product = dot < 0 ? "" : name.substring(0, dot);
        String shortName = name.substring(dot + 1);
        IJsApiInterceptor interceptor = JsInterceptorManager.getInstance().getJsApiInterceptor(getProductId(), product, shortName);
        // Only an interceptor that returns true ends the call. No interceptor, or a false return,
        // passes the original method string on to WebPro.
        if (interceptor != null && interceptor.intercept(this, getProductId(), shortName, new JsApiObject(params), callback)) {
            return;
        }
        super.executeJsApi(method, params, callback);
    }

    @Override
    public void onReceivedTitle(@Nullable String title) {
        // With a toolbar the page title is shown there; without one WebPro handles the title.
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        } else {
            super.onReceivedTitle(title);
        }
    }

    /** Calls the page's function of that name, if it has one, with the argument. */
    public void callJsFunction(String function, JSONObject argument) {
        if (mWebView != null) {
            // The script checks window.<function> first, so a page without that function ignores
            // the call, and a null argument calls it with none. For example, ("onShow", {"a":1})
            // runs if(window.onShow){onShow({"a":1})}.
            mWebView.evaluateJavascript("if(window." + function + "){" + function + "("
                    + (argument == null ? "" : argument.toString()) + ")}", null);
        }
    }

    /** pageDark: the page draws its own dark theme, so it is not darkened. */
    public void setForkDark(boolean pageDark) {
        if (mWebView != null) {
            H5ThemeHelper.initTheme(mWebView, pageDark);
        }
    }

    public void addLifecycleObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }
}
