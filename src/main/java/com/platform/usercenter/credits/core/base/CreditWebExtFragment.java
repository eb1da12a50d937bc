/*
 * Hosts credit H5 pages in a WebView on top of MwsWebExtFragment. onCreate registers
 * CreditWebViewObserver and reads the url and push flag from the arguments; onCreateView loads
 * that url, and setWebViewSettings adds the "android" and "duiba_app" JavaScript interfaces.
 * Network URLs are first offered to shouldOverrideUrlByCredit, which reads a dark-mode query flag
 * and turns the "/client/dblogin" path into a login start. Each login start sets mIsReqLogin, and
 * the next onResume reloads mUrlString once. When the page has enabled isInterceptBack through
 * setPageConfig, back presses call the page's "prevExit" function instead of leaving.
 */
package com.platform.usercenter.credits.core.base;

import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.core.ViewReceiver;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.credits.ui.observer.CreditWebViewObserver;
import com.platform.usercenter.credits.widget.webview.DuibaJsInterface;
import com.platform.usercenter.credits.widget.webview.old.JSNewInterface;
import com.platform.usercenter.mctools.handler.WeakHandler;
import com.platform.usercenter.mctools.handler.WeakHandlerHelper;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.membersdk.visit.UcVisitAgent;
import com.platform.usercenter.mws.view.MwsWebExtFragment;
import com.platform.usercenter.mws.view.web_client.MwsWebViewClient;
import com.veldatia.credits.CreditAccountHelper;
import com.veldatia.credits.CreditHelper;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CreditWebExtFragment extends MwsWebExtFragment {
    private static final String TAG = "CreditWebExtFragment";

    /**
     * Created in getContentView and still null if construction failed; setWebViewSettings uses it
     * without a null check.
     */
    public WebView mUcWebView = null;

    /**
     * Starts as the "url" argument, is replaced by the current page URL when JS calls login(), and
     * is what onResume reloads after login.
     */
    public String mUrlString;

    /**
     * Reported to JS by getSourceType and passed to JSNewInterface when the interfaces are added.
     */
    public boolean mIsFromPush = false;

    /**
     * 使用默认加载资源，如果有其它地方加载过了，就需要关闭自动加载
     */
    public boolean mUseDefaultLoad = true;

    /**
     * Set whenever a login is started; onResume consumes it with one reload and clears it.
     */
    public boolean mIsReqLogin = false;
    /**
     * 是否拦截底下的状态栏的 返回键
     */
    public boolean mIsInterceptBack = false;
    /**
     * Keeps the first url read from the arguments; unlike mUrlString it is not replaced after
     * login.
     */
    public String mOriUrl;

    /**
     * Holds this fragment through a weak reference and is handed to JSNewInterface.
     */
    public WeakHandler<CreditWebExtFragment> mHandler =
            WeakHandlerHelper.getWeakHandler(this, new CreditWebHandlerCallback());
    public CreditWebViewObserver mWebObserver;

    /**
     * Supplied to the base class through onCreateWebViewClient.
     */
    public MwsWebViewClient ucWebViewClient = new MwsWebViewClient(this) {
        @Override
        public void onPageFinished(@NonNull WebView view, @NonNull String url) {
            super.onPageFinished(view, url);
            UcVisitAgent.getInstance().onH5PageFinish(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(@NonNull WebView view, @Nullable String url) {
            McLogUtil.d(TAG, "shouldOverrideUrlLoading url:" + url);
            boolean bAlreadyHandle = false;
            // Only http and https URLs reach the credit check. Returning true means the WebView
            // does not load the URL itself.
            if (URLUtil.isNetworkUrl(url)) {
                bAlreadyHandle = shouldOverrideUrlByCredit(view, url);
            }
            if (!bAlreadyHandle) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    };

    /**
     * Compares after removing every "/", so a URL with and without a trailing slash counts as
     * equal. A null on either side gives false.
     */
    private boolean isSameUrl(String url, String url2) {
        if (url == null || url2 == null) {
            return false;
        }
        return url.replace("/", "").equals(url2.replace("/", ""));
    }

    /**
     * The bundle is expected to carry "url" and may carry the push flag read in dealParam.
     */
    public static CreditWebExtFragment newInstance(Bundle bundle) {
        CreditWebExtFragment uCWebExtByWebViewFragment = new CreditWebExtFragment();
        uCWebExtByWebViewFragment.setArguments(bundle);
        return uCWebExtByWebViewFragment;
    }

    @Override
    public void dealParam() {
        BaseBundle bundle = getArguments();
        // Without arguments it returns before super.dealParam, so all fields keep their defaults.
        if (bundle == null) {
            return;
        }
        super.dealParam();
        // Both fields get the same value, which is null when "url" is absent.
        mOriUrl = mUrlString = bundle.getString("url");
        // The push flag is true if either the boolean argument is set or the host activity was
        // started with that action. It needs an attached activity, which holds when called from
        // onCreate.
        mIsFromPush = bundle
                .getBoolean("com.veldatia.action.activity.FROM_PUSH", false)
                || "com.veldatia.action.activity.FROM_PUSH"
                .equals(getActivity().getIntent().getAction());
    }


    @Override
    public View getContentView() {
        // Any exception during construction leaves mUcWebView null, and the method then returns
        // null instead of a view.
        try {
            mUcWebView = new WebView(requireContext());
        } catch (Exception e) {
            // ignore
        }
        if (mUcWebView == null) {
            return null;
        }
        // mLayoutType "layout_type_web_wrap_content" gives a WRAP_CONTENT height; any other value,
        // null included, gives MATCH_PARENT.
        int height = "layout_type_web_wrap_content".equals(mLayoutType)
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT;
        mUcWebView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mUcWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return mUcWebView;
    }

    @Override
    public String getLayoutType() {
        // Any layout type other than the wrap-content one is reported as "layout_type_normal".
        return "layout_type_web_wrap_content".equals(mLayoutType)
                ? "layout_type_web_wrap_content"
                : "layout_type_normal";
    }

    @Override
    public String getProductId() {
        return CreditHelper.getCreditType(getContext());
    }

    @JsApi(method = "getSourceType", product = "vip")
    public void getSourceType(JsApiObject params, IJsApiCallback callback) {
        // When the fragment is detached the callback is never invoked, so the page gets no
        // response.
        if (!isAdded()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // sourceType is a boolean, true when the page was opened from a push.
            jsonObject.put("sourceType", mIsFromPush);
        } catch (JSONException e) {
            McLogUtil.e(TAG, e);
        }
        JsApiResponse.invokeSuccess(callback, jsonObject);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // 注册生命周期监听
        mWebObserver = new CreditWebViewObserver();
        // The observer is registered before the arguments are read, and setWebViewSettings later
        // relies on it being non-null.
        addLifecycleObserver(mWebObserver);
        dealParam();
    }

    @Override
    public void onCreateView(@NonNull ViewGroup rootView, @Nullable Bundle savedInstance,
                             @NonNull ViewReceiver viewReceiver) {
        super.onCreateView(rootView, savedInstance, viewReceiver);
        // Skipped when another component has already loaded content (mUseDefaultLoad false) or
        // when no url was given.
        if (mUseDefaultLoad && !TextUtils.isEmpty(mUrlString)) {
            mWebView.loadUrl(mUrlString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        McLogUtil.e(TAG, "onResume   mIsReqLogin=" + mIsReqLogin);
        // Reloads only once after a login attempt; clearing the flag keeps later resumes from
        // reloading.
        if (mIsReqLogin && !TextUtils.isEmpty(mUrlString)) {
            mWebView.loadUrl(mUrlString);
            mIsReqLogin = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        setBackPressIntercept();
    }

    public void setBackPressIntercept(){
        if(mToolbar!= null){
            // With interception on, the toolbar's navigation button asks the page to handle exit
            // through "prevExit"; otherwise it falls back to the activity's back handling.
            mToolbar.setNavigationOnClickListener(view -> {
                McLogUtil.e(TAG,"mToolbar mIsInterceptBack = " + mIsInterceptBack);
                if(mIsInterceptBack){
                    callJsFunction("prevExit",null);
                }else {
                    if(getActivity()!= null) getActivity().onBackPressed();
                }
            });
        }
        // Focus is requested so key events, including back, reach the key listener below.
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            // Only the back key's ACTION_DOWN is intercepted, and only when isTop() is true.
            // Returning false lets every other event continue to default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    McLogUtil.e(TAG,"mToolbar mIsInterceptBack = " + mIsInterceptBack);
                    if(mIsInterceptBack){
                        if(isTop()){
                            callJsFunction("prevExit",null);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    @Override
    public void setWebViewSettings(WebSettings s) {
        super.setWebViewSettings(s);
        // Exposed to page scripts under the name "android"; the interface below is exposed as
        // "duiba_app".
        mUcWebView.addJavascriptInterface(new JSNewInterface(getActivity(), mUcWebView, mHandler, this.mIsFromPush), "android");
        mUcWebView.addJavascriptInterface(
                new DuibaJsInterface(getActivity(), mUcWebView,
                        new DuibaJsInterface.DuibaJsListener() {
                            @Override
                            public void onDomLoadFinish(WebView view, String title) {
                                // DOM load completion ends the error view's loading state, if it
                                // is still loading.
                                if (mErrorView.isLoading()) {
                                    mErrorView.endLoading();
                                }
                            }

                            @Override
                            public void renderMenu(String shareData) {
                            }

                            @Override
                            public void login() {
                                if (isAdded() && getActivity() != null) {
                                    McLogUtil.i(TAG, "JS login()");
                                    // JavaScript interface methods run off the UI thread, so the
                                    // WebView work is posted. The current URL is saved so onResume
                                    // reloads the page the user was on after login.
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            McLogUtil.i(TAG, "JS onLoginClick()");
                                            mIsReqLogin = true;
                                            mUrlString = mWebView.getUrl();
                                            CreditAccountHelper.startLogin(getActivity(), null);
                                        }
                                    });
                                }
                            }
                        }
                ), "duiba_app");

        // 配置WebView
        mWebObserver.configureWebView(mUcWebView);
    }


    /**
     * The dark-mode query parameter is compared ignoring case ("TRUE" enables it), and parse
     * errors are ignored. Login is intercepted only when the path is exactly "/client/dblogin"; a
     * path such as "/x/client/dblogin" is not.
     */
    public boolean shouldOverrideUrlByCredit(WebView view, String url) {
        UrlQuerySanitizer sanitizer;
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(url)) {
            // 是否使用H5系统的暗色主题
            try {
                sanitizer = new UrlQuerySanitizer(url);
                setForkDark("true".equalsIgnoreCase(sanitizer.getValue("isHTSystemDarkMode")));
            } catch (Exception e) {
            }
        }
        if ("/client/dblogin".equals(uri.getPath())) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the JS login() path, mUrlString is not updated here, so onResume
                    // reloads the URL held before this navigation.
                    mIsReqLogin = true;
                    CreditAccountHelper.startLogin(getActivity(), null);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startLoad() {
        // Loads through mUcWebView and does nothing when it is null or no url was given.
        if (mUcWebView != null) {
            if (!TextUtils.isEmpty(mUrlString)) {
                mUcWebView.loadUrl(mUrlString);
            }
        }
    }

    @Override
    public void realOpenWebView(JsApiObject params, IJsApiCallback callback) {
    }

    @JsApi(method = "setPageConfig", product = "vip")
    public void vipPageConfig(JsApiObject params, IJsApiCallback callback) {
        // A missing key reads as false, so each setPageConfig call turns interception off unless
        // it sets it again.
        this.mIsInterceptBack = params.getBoolean("isInterceptBack", false);
        McLogUtil.e(TAG, "vip.setPageConfig() , object = " + params.toString());
    }

    @Override
    public MwsWebViewClient onCreateWebViewClient() {
        return ucWebViewClient;
    }

    @Override
    public int getDefaultToolbarType() {
        return 1;
    }
}
