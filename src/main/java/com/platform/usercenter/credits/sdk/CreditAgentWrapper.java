/*
 * Entry point of the credit SDK: sets up the region, web container, JS API bridge and visit
 * tracking, then exposes navigation and data calls. init must run first. It stores the business
 * region, initializes McBaseApp and the runtime environment, starts the web and MWS layers once
 * per process, configures UcVisitAgent and registers the JS API executors. Preloading is separate
 * and off by default. setPreloadEnable toggles it, and refreshPreload performs a one-time setup of
 * the shared CreditPreloadHolder manager before refreshing its config. The start* methods forward
 * caller bundles to CreditNavigator or an explicit Intent.
 */
package com.platform.usercenter.credits.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.heytap.webpro.WebProManager;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.preload.api.IPreloadManager;
import com.heytap.webpro.preload.api.WebProPreloadManager;
import com.heytap.webpro.preload.api.http.impl.PreloadOkHttpEngine;
import com.heytap.webpro.preload.parallel.PreloadParallelManager;
import com.heytap.webpro.score.WebProScoreManager;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.data.request.GetSignInfoRequest;
import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.credits.preload.CreditPreloadHolder;
import com.platform.usercenter.credits.ui.TranslucentWebActivity;
import com.platform.usercenter.credits.widget.webview.executor.AccountVerifyExecutor;
import com.platform.usercenter.credits.widget.webview.executor.GetFromPkgInfoExecutor;
import com.platform.usercenter.credits.widget.webview.executor.OnFinishAllExecutor;
import com.platform.usercenter.credits.widget.webview.executor.OnFinishExecutor;
import com.platform.usercenter.credits.widget.webview.executor.PayTaskExecutor;
import androidx.annotation.Keep;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.McRuntimeEnvironment;
import com.platform.usercenter.membersdk.visit.UcVisitAgent;
import com.platform.usercenter.membersdk.visit.entity.UcVisitNodeStrategyEnum;
import com.platform.usercenter.mws.MwsAgent;
import com.veldatia.credits.CreditAccountJsApiInterceptor;
import com.veldatia.credits.CreditBasicInfoInterceptor;
import com.veldatia.credits.CreditBizHeader2;
import com.veldatia.credits.CreditHeaderInterceptor;
import com.veldatia.credits.CreditHelper;
import com.veldatia.credits.CreditMarketFragment;
import com.veldatia.credits.CreditNavigator;
import com.veldatia.credits.CreditRepository;
import com.veldatia.credits.CreditSdkInit;
import com.veldatia.credits.CreditVipJsApiInterceptor;
import com.veldatia.credits.StatisticEventInterceptor;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

@Keep
public class CreditAgentWrapper implements CreditAgentInterface {

    /**
     * 保证初始化只执行一次
     */
    private static AtomicBoolean mUwsInited = new AtomicBoolean(false);

    /**
     * Static, so preload setup happens at most once per process even if several wrappers exist.
     */
    private static AtomicBoolean mCreditPreloadInited = new AtomicBoolean(false);

    // 控制预加载开启
    private boolean mEnablePreload = false;

    /**
     * Runs only when preloading is enabled and only on the first successful call. It enables and
     * initializes the shared manager, then builds a WebProPreloadManager that uses it as its
     * parallel manager. Requests go through an OkHttp client carrying a HeaderInterceptor with
     * CreditBizHeader2. It uses McBaseApp's context, so init must have run.
     */
    private void initPreload() {
        // 控制预加载开启
        if (!mEnablePreload) {
            return;
        }
        // getAndSet flips the flag atomically, so two concurrent callers cannot both pass.
        if (mCreditPreloadInited.getAndSet(true)) {
            return;
        }
        CreditPreloadHolder.INSTANCE.preloadManager.setEnable(true);

        Context context = McBaseApp.getContext();
        CreditPreloadHolder.INSTANCE.preloadManager.init(context);
        PreloadParallelManager parallelManager = CreditPreloadHolder.INSTANCE.preloadManager;
        McNetworkModule module = new McNetworkModule.Builder(null).build();
        OkHttpClient okHttpClient = module.providesOkHttpBuilder()
                .addInterceptor(new HeaderInterceptor(McBaseApp.getContext(), new CreditBizHeader2())).build();
        new WebProPreloadManager.Builder()
                .setParallelManagers(new IPreloadManager.IParallelManager[]{parallelManager})
                .setHttpEngine(new PreloadOkHttpEngine(okHttpClient))
                .build();
    }

    /**
     * use UcVisitSdk
     */
    private void initUcVisit(Context context) {
        // The application context is cast to Application, so the given context must belong to a
        // normal Android app. Debug mode follows whether a credit test environment is set, and
        // domains are checked by WebProScoreManager.
        new UcVisitAgent.Builder((Application) context.getApplicationContext())
                .setDebug(CreditSdkInit.hasCreditEnv())
                .setOpenLog(McLogUtil.getDecideResult())
                .setNodeStrategy(UcVisitNodeStrategyEnum.EASY)
                .setUcDomainChecker(url -> WebProScoreManager.getInstance().isAvailableDomain(url))
                .create();
    }

    /**
     * initCreditMws
     */
    private void initUws(Context context) {
        // Guarded by a static flag, so calling init again does not rebuild the web layer.
        if (mUwsInited.getAndSet(true)) {
            return;
        }
        // WebProManager is initialized before the MwsAgent that depends on it is built.
        WebProManager.with(context)
                .setDebug(McLogUtil.devMode())
                .init();

        MwsAgent.Builder builder = new MwsAgent.Builder(context, CreditHelper.getCreditType(context));

        // Interceptors are added in this order, and system WebView is not forced.
        builder.addJsApiInterceptor(new CreditAccountJsApiInterceptor())
                .addJsApiInterceptor(new CreditVipJsApiInterceptor())
                .addJsApiInterceptor(new CreditBasicInfoInterceptor())
                .addJsApiInterceptor(new StatisticEventInterceptor())
                .addJsApiInterceptor(new CreditHeaderInterceptor())
                .forceUseSystemWeb(false)
                .build();
    }

    /**
     * set region for credit
     */
    private void setRegion(String region) {
        // Case-insensitive: "OC" or "oc" is stored as "CN", and any other value, such as "IN", is
        // stored unchanged. CreditParamsProvider later reads this stored region as its country
        // parameter.
        String regionCode = region;
        if ("OC".equalsIgnoreCase(region)) {
            regionCode = "CN";
        }
        ServiceManager.getInstance().setBuzRegion(regionCode);
    }

    /**
     * The region is stored before anything else so that later network work sees it. McBaseApp is
     * set up before initUws and initPreload, which read its context. The call returns this so
     * calls can be chained.
     */
    @Override
    public CreditAgentInterface init(Context context, String region) {
        setRegion(region);
        McBaseApp.init(context.getApplicationContext());
        McRuntimeEnvironment.init(context);
        initUws(context);
        initUcVisit(context);
        registerJsApi();
        return this;
    }

    /**
     * register all jsapi executors
     */
    private void registerJsApi() {
        // Maps each JS API name to the executor class that the web bridge instantiates.
        JsApiRegister jsApiRegister = JsApiRegister.INSTANCE;
        jsApiRegister.registerJsApiExecutor("credit.accountVerify", AccountVerifyExecutor.class);
        jsApiRegister.registerJsApiExecutor("vip.nativePay", PayTaskExecutor.class);
        jsApiRegister.registerJsApiExecutor("vip.onFinish", OnFinishExecutor.class);
        jsApiRegister.registerJsApiExecutor("vip.onFinishAll", OnFinishAllExecutor.class);
        jsApiRegister.registerJsApiExecutor("vip.getFromPkgInfo", GetFromPkgInfoExecutor.class);
    }

    @Override
    public LiveData<Resource<CreditSignInBean>> getSignInfo(Context context) {
        // The region is initialized before the request is built, and the result arrives through
        // the returned LiveData.
        CreditSdkInit.initRegion();
        GetSignInfoRequest getSignInfoRequest = new GetSignInfoRequest();
        return new CreditRepository().getSignInfo(getSignInfoRequest);
    }

    @Override
    public void startCreditMarketActivity(Context context, Bundle bundle) {
        CreditNavigator.navigateToMarket(context, bundle);
    }

    @Override
    public void startTranslucentWebActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TranslucentWebActivity.class);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void startCreditSignActivity(Context context, Bundle bundle) {
        CreditNavigator.navigateToSign(context, bundle);
    }

    @Override
    public void startCreditHistoryActivity(Context context, Bundle bundle) {
        CreditNavigator.navigateToPage(context, "CREDITS-RECORD", bundle);
    }

    @Override
    public void startCreditInstructionsActivity(Context context, Bundle bundle) {
        CreditNavigator.navigateToInstructions(context, bundle);
    }

    @Override
    public void startMemberActivity(Context context, Bundle bundle) {
        // A non-empty "url" extra opens that URL through the market screen. Otherwise, a null
        // bundle included, the MEMBER-HOME-PAGE page is opened.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("url", ""))) {
            startCreditMarketActivity(context, bundle);
        } else
            CreditNavigator.navigateToPage(context, "MEMBER-HOME-PAGE", bundle);
    }

    // 控制预加载开启
    @Override
    public void setPreloadEnable(boolean enable) {
        // Sets the flag checked by initPreload and refreshPreload and toggles the shared manager.
        // It does not initialize anything itself.
        mEnablePreload = enable;
        CreditPreloadHolder.INSTANCE.preloadManager.setEnable(enable);
    }

    @Override
    public void refreshPreload() {
        // 控制预加载开启
        if (!mEnablePreload) {
            return;
        }
        initPreload();
        CreditPreloadHolder.INSTANCE.preloadManager.refreshParallelConfig();
    }

    @Override
    public Fragment getCreditMarketFragment(Context context, Bundle bundle){
        // Defaults go in first, and the caller's bundle is merged over them. Passing
        // can_go_back=true therefore replaces the default false.
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("extra_key_is_market_first_load", true);
        bundle2.putString(CreditConstant.CREDIT_TAB_PAGE_TYPE_KEY, CreditConstant.PAGE_TYPE_VIP_TAB);
        bundle2.putBoolean("can_go_back", false);
        bundle2.putBoolean("need_status_bar", true);
        if(bundle!=null){
            bundle2.putAll(bundle);
        }
        Fragment fragment = new CreditMarketFragment();
        fragment.setArguments(bundle2);
        return fragment;
    }
}
