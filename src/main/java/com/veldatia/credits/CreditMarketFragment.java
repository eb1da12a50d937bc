/*
 * Shows the credit market web page in a WebView and turns special markers in navigated URLs into
 * native navigation between stacked market activities. dealParam picks the start URL from the
 * arguments, a preset config or the market host, and may wrap it in an auto-login URL;
 * onViewCreated then calls startLoad if the network is up. shouldOverrideUrlByCredit reads markers
 * such as dbback, dbbackroot and dbnewopen to finish, restart or open market activities through
 * the shared CreditMarketNewActivity.activityStack. Other fragments in that stack set needsReload
 * or backRefreshPending here, and refreshOnResume acts on them when the page is shown again.
 */
package com.veldatia.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.heytap.webpro.core.WebProChromeClient;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.utils.WebProUrlWrapper;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.core.base.CreditWebExtFragment;
import com.platform.usercenter.credits.data.CreditUrlProvider;
import com.platform.usercenter.credits.sdk.CreditConstant;
import com.platform.usercenter.credits.ui.CreditMarketNewActivity;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.net.NetInfoHelper;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.mws.view.web_client.MwsWebViewChromeClient;
import com.platform.usercenter.support.util.FlexibleActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城页
 *
 */
@VisitPage(ignore = true, pageType = "native_webview")
public class CreditMarketFragment extends CreditWebExtFragment {

    /**
     * Zero passed to overridePendingTransition means no enter or exit animation.
     */
    public static final int NONE_VALUE = 0;
    /**
     * Filled by dealParam, which falls back to the default page type; only the default type loads
     * a URL returned through onActivityResult.
     */
    public String pageType = "";
    /**
     * Set by another market fragment when an auto-login URL loads there; the next refreshOnResume
     * reloads this page once and clears it.
     */
    public Boolean needsReload = false;
    /**
     * Set on the fragment at index 0 of the activity stack by finishExtraMarketActivities;
     * refreshOnResume uses it once.
     */
    public Boolean backRefreshPending = false;
    /**
     * Cleared by the first startLoad; handleMarketUrl rewrites redirect URLs only while it is
     * still true.
     */
    public boolean isFirstLoad = true;

    /**
     * A page asking for a new window gets a new market activity with the URL in its bundle; an
     * empty URL is ignored.
     */
    public WebProChromeClient chromeClient = new MwsWebViewChromeClient(this) {
        @Override
        public void onOpenNewWebView(WebView web, final String url) {
            if (StringUtil.isEmpty(url)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            UCCreditAgent.startCreditMarketActivity(CreditMarketFragment.this.getContext(), bundle);
        }
    };

    @Override
    public void dealParam() {
        Bundle bundle = getArguments();
        // Without arguments nothing is set up, not even the base parameters, and onViewCreated
        // skips loading as well.
        if (bundle == null) {
            return;
        }
        super.dealParam();
        pageType = bundle.getString(CreditConstant.CREDIT_TAB_PAGE_TYPE_KEY);
        if (TextUtils.isEmpty(pageType)) {
            pageType = CreditConstant.PAGE_TYPE_DEFAULT;
        }
        // The load is started by this class itself, through startLoad in onViewCreated.
        this.mUseDefaultLoad = false;
        if (TextUtils.isEmpty(mUrlString)) {
            mUrlString = resolveMarketUrl();
        }
        // The URL goes through handleMarketUrl even when it was just resolved, and mOriUrl records
        // the final result.
        mUrlString = handleMarketUrl(mUrlString);
        mOriUrl = mUrlString;
        McLogUtil.d("credit2.5.2.0", "mUrlString:" + mUrlString);
    }

    /**
     * handle the url before load.
     *
     * @param url url
     * @return the new url after handle
     */
    private String handleMarketUrl(String url) {
        // An empty URL falls back to the page-type entrance; a URL starting with "redirect" in any
        // letter case becomes an auto-login URL, but only before the first load.
        if (TextUtils.isEmpty(url)) {
            url = resolveMarketUrl();
        } else if (isFirstLoad &&
                url.toLowerCase().startsWith("redirect")) {
            String result = CreditPresetConfig.getString("creditMarketAutoLoginUrl");
            if (!TextUtils.isEmpty(result)) {
                McLogUtil.d("UcCreditSdk", "h5 fixed getCreditsAutoLogin:" + result);
                url = result;
            }else {
                //兼容老逻辑，如果预置的url为空，则走老的逻辑
                StringBuffer stringBuffer = new StringBuffer(CreditUrlProvider.getCreditsMarketHost());
                // Builds host + "/api/v2/autoLogin?currentUrl=" + the encoded original, e.g.
                // "redirect:/x" gives currentUrl=redirect%3A%2Fx; if encoding throws, the URL
                // stops at the bare question mark.
                stringBuffer.append("/api/v2/autoLogin?");
                try {
                    String encode = URLEncoder.encode(url, "UTF-8");
                    stringBuffer.append("currentUrl=").append(encode);
                    McLogUtil.d("UcCreditSdk", stringBuffer.toString());
                } catch (UnsupportedEncodingException e) {
                    McLogUtil.e("UcCreditSdk", e);
                }
                url = stringBuffer.toString();
            }
        }
        return url;
    }

    /**
     * resolve url with pageType
     *
     * @return the market entrance url
     */
    private String resolveMarketUrl() {
        String result;
        // The VIP tab reads the creditMarketTabUrl preset and any other page type the
        // creditMarketIndexUrl preset; an empty preset falls back to the market host.
        if (pageType.equals(CreditConstant.PAGE_TYPE_VIP_TAB)) {
            result = CreditPresetConfig.getString("creditMarketTabUrl");
            if (!TextUtils.isEmpty(result)) {
                McLogUtil.d("UcCreditSdk", "h5 fixed getCreditsMarketHost tab:"
                        + result);
            } else {
                result = CreditUrlProvider.getCreditsMarketHost();
            }
        } else {
            result = CreditPresetConfig.getString("creditMarketIndexUrl");
            if (!TextUtils.isEmpty(result)) {
                McLogUtil.d("UcCreditSdk", "h5 fixed getCreditsMarketHost:"
                        + result);
            } else {
                result = CreditUrlProvider.getCreditsMarketHost();
            }
        }
        return result;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Forces light mode on the host activity's delegate, whatever the system setting.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getDelegate()
                    .setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public boolean isTop() {
        // In its own market activity the page always counts as on top; inside a tab it follows the
        // user-visible hint.
        if (getActivity() instanceof CreditMarketNewActivity) {
            return true;
        }
        return getUserVisibleHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the default page type and only when the result code equals the request
        // code, e.g. 100 from a page closed by a dbbackrefresh URL that was started with request
        // code 100. An exception while reading the URL is logged, and the page stays as it is.
        if (pageType.equals(CreditConstant.PAGE_TYPE_DEFAULT)) {
            if (resultCode == requestCode) {
                try {
                    String url = data.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        mUrlString = url;
                        mWebView.loadUrl(mUrlString);
                    }
                } catch (Exception e) {
                    McLogUtil.e("CreditMarketFragment", e);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        // When offline, the error view is ended with a fixed code instead of loading.
        if (NetInfoHelper.isConnectNet(McBaseApp.getContext())) {
            startLoad();
        } else {
            mErrorView.endLoading(-9860002);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditSdkInit.initRegion();
    }

    @Override
    public void startLoad() {
        if (mWebView == null) {
            return;
        }
        McLogUtil.i("CreditMarketFragment", "mIsFirstLoad=" + isFirstLoad);
        // The first call clears isFirstLoad, after which handleMarketUrl leaves redirect URLs
        // unchanged.
        if (isFirstLoad) {
            isFirstLoad = false;
            mWebView.loadUrl(mUrlString);
        } else {
            mWebView.loadUrl(mUrlString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        // Only one action runs per resume, in this order: a pending reload, then the back-to-root
        // script, else the page's onDBNewOpenBack hook if the page defines it.
        if (needsReload) {
            mWebView.reload();
            needsReload = false;
        } else if (backRefreshPending) {
            // Set when the pages above this root page were closed ("dbbackroot").
            mWebView.post(new OpenBackScriptRunnable(this));
            backRefreshPending = false;
        } else {
            //触发网页的onResume更新
            mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new JsResultLogger());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment again refreshes it the same way as a resume.
        if (!hidden) {
            refreshOnResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.freeMemory();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldOverrideUrlByCredit(WebView webview, String url) {
        McLogUtil.i("UcCreditSdk", "shouldOverrideUrlByCredit url:" + url);
        // The page's own current URL loads normally in the WebView.
        if (mUrlString.equals(url)) {
            return false;
        }
        Stack<CreditMarketNewActivity> stack = CreditMarketNewActivity.activityStack;
        // Markers are matched with contains, so each longer marker is checked before the shorter
        // ones it contains. A URL such as page?f=dbbackrefresh becomes page?f=none and goes back
        // with result code 100 to the previous page's onActivityResult.
        if (url.contains("dbbackrefresh")) {
            url = url.replace("dbbackrefresh", "none");
            Intent intent = new Intent();
            intent.putExtra("url", url);
            getActivity().setResult(100, intent);
            getActivity().finish();
            return true;
        } else if (url.contains("dbbackrootrefresh")) {
            url = url.replace("dbbackrootrefresh", "none");
            finishExtraMarketActivities();
            return true;
        } else if (url.contains("dbbackroot")) {
            url = url.replace("dbbackroot", "none");
            finishExtraMarketActivities();
            return true;
        } else if (url.contains("autologin") && (stack != null && stack.size() > 1)) {
            int size = stack.size();
            for (int i = 0; i < size; i++) {
                if (stack.get(i).hashCode() == getActivity().hashCode()) {
                    continue;
                }
                final CreditMarketFragment oldMarketFragment = stack.get(i).marketFragment;
                if (oldMarketFragment != null) {
                    oldMarketFragment.needsReload = true;
                }
            }
            return false;
        } else if (url.contains("dbback")) {
            url = url.replace("dbback", "none");
            getActivity().finish();
            return true;
        } else if (url.contains("isFlexibleActivity")) {
            WebProUrlWrapper wrapper = WebProUrlWrapper.parse(url);
            String isFlexibleActivity = wrapper.getQueryParameter("isFlexibleActivity");
            if (TextUtils.equals(isFlexibleActivity, "true")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CreditMarketNewActivity.class);
                intent.putExtra("url", url);
                // A missing or non-numeric flexiblePosition falls back to the default handling.
                int flexiblePosition;
                try {
                    flexiblePosition = Integer.parseInt(wrapper.getQueryParameter("flexiblePosition"));
                } catch (NumberFormatException e) {
                    McLogUtil.e("CreditMarketFragment", e);
                    return super.shouldOverrideUrlByCredit(webview, url);
                }
                boolean isDescendant = TextUtils.equals(wrapper.getQueryParameter("isDescendant"), "true");
                FlexibleActivityUtil.startActivity(getActivity(), intent, flexiblePosition, isDescendant);
                return true;
            } else {
                return super.shouldOverrideUrlByCredit(webview, url);
            }
        } else if (url.contains("dbnewopen")) {
            // The URL is wrapped as {"url": ...} and handed to onOpenWebView without a callback.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url);
            } catch (JSONException e) {
                McLogUtil.e("CreditMarketFragment", e);
            }
            JsApiObject jsApiObject = new JsApiObject(jsonObject);
            onOpenWebView(jsApiObject, null);
            return true;
        } else {
            return super.shouldOverrideUrlByCredit(webview, url);
        }
    }

    /**
     * Opens the url as a new page.
     * @param jsObject jsObject
     * @param callBack callBack
     */
    @Override
    public void realOpenWebView(JsApiObject jsObject, IJsApiCallback callBack) {
        // The marker is replaced before opening, e.g. list?m=dbnewopen opens as list?m=none.
        String url = jsObject.getString("url").replace("dbnewopen", "none");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CreditNavigator.openCreditMarket(getActivity(), bundle);
    }

    /**
     * Goes back to the first market page: restarts it when it is the only one,
     * otherwise finishes the pages above it.
     */
    private void finishExtraMarketActivities() {
        // Does nothing unless the host is a CreditMarketNewActivity and the stack is non-null.
        if (getActivity() instanceof CreditMarketNewActivity) {
            Stack<CreditMarketNewActivity> stack = CreditMarketNewActivity.activityStack;
            if (stack == null) {
                return;
            }
            int size = stack.size();
            // With one page open, a fresh market activity starts with the first-load extra and
            // request code 100, and this one finishes with no transition animation.
            if (size == 1) {
                Intent intent = new Intent();
                intent.setClass(getContext(), CreditMarketNewActivity.class);
                intent.putExtra("extra_key_is_market_first_load", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 100);
                getActivity().finish();
                getActivity().overridePendingTransition(NONE_VALUE, NONE_VALUE);
            } else {
                // Index 0 is the bottom of the Stack, the first market page, which is flagged so
                // that its next resume runs the back script.
                final CreditMarketFragment oldMarketFragment = stack.get(0).marketFragment;
                if (oldMarketFragment != null) {
                    oldMarketFragment.backRefreshPending = true;
                }
                if (getActivity() instanceof CreditMarketNewActivity) {
                    Stack<CreditMarketNewActivity> activityStack = CreditMarketNewActivity.activityStack;
                    if (activityStack == null) {
                        return;
                    }
                    int length = activityStack.size();
                    // Pops size minus one activities from the top, e.g. with four open it finishes
                    // three and leaves the one at index 0.
                    for (int i = 0; i < length - 1; i++) {
                        CreditMarketNewActivity creditsActivity = activityStack.pop();
                        creditsActivity.finish();
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public WebProChromeClient onCreateWebChromeClient() {
        return chromeClient;
    }

}
