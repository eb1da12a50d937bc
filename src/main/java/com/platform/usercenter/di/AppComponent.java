/*
 * Builds and keeps one object graph per Application and hands Android screens their injectors. get
 * creates it the first time, or for a new Application, after starting the context holders and the
 * router. The constructor then creates one Retrofit client, the remote data sources, one shared
 * view model factory and the login-state helper, puts named flag and string providers, and
 * registers one injector factory per screen class. Screen bindings read the named providers
 * through bool and string, so every named entry has to be put before the bind that uses it. The
 * last step wraps the class-keyed factory map in the DispatchingAndroidInjector that
 * androidInjector returns.
 */
package com.platform.usercenter.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.boot.di.ThirdModule_HalfThirdChangeBindFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdAccountBindFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdAccountListFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdActivityInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdChangeBindFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdCheckPwdFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdConfirmIdentityFragment;
import com.platform.usercenter.boot.di.ThirdModule_ThirdCountryRegionPassFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdInputCodeFragmentInject;
import com.platform.usercenter.boot.di.ThirdModule_ThirdSetPassFragmentInject;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.di.module.AppModule;
import com.platform.usercenter.core.di.module.AppModule_IsShowRegisterPrivacyFactory;
import com.platform.usercenter.core.di.module.ProxyModule;
import com.platform.usercenter.core.di.module.ProxyModule_ProvideCurRegionFactory;
import com.platform.usercenter.core.di.module.ProxyModule_ProvideIsOpColorOSFactory;
import com.platform.usercenter.core.interceptor.HttpEventListener;
import com.platform.usercenter.core.interceptor.SdkHeaderInterceptor;
import com.platform.usercenter.core.interceptor.TokenVerificationInterceptor;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.data.BasicParams;
import com.platform.usercenter.di.module.BaseLoginRegisterModule_AccountMainLoginFragmentInject;
import com.platform.usercenter.di.module.BaseLoginRegisterModule_AccountPasswordLoginFragmentInject;
import com.platform.usercenter.di.module.BaseLoginRegisterModule_RegisterWithPhoneFragmentInject;
import com.platform.usercenter.di.module.BaseLoginRegisterModule_RegisterWithSmsFragmentInject;
import com.platform.usercenter.di.module.BaseOneKeyModule_OneKeyRegisterFragmentInject;
import com.platform.usercenter.di.module.BaseOneKeyModule_UnBindMobileAccountFragmentInject;
import com.platform.usercenter.di.module.RepositoryModule;
import com.platform.usercenter.di.module.RepositoryModule_ProvideRemoteOnekeyDataSourceFactory;
import com.platform.usercenter.di.module.UserInfoModule_LoginAndSecurityContentFragmentInject;
import com.platform.usercenter.di.module.UserInfoModule_LoginAndSecurityFragmentInject;
import com.platform.usercenter.di.module.UserInfoModule_SettingModifyFullNameFragmentInject;
import com.platform.usercenter.di.module.UserInfoModule_SettingModifyNickNameFragmentInject;
import com.platform.usercenter.di.module.UserInfoModule_UserGuideHeaderFragmentInject;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.net.ResponseInterceptor;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;
import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;
import com.platform.usercenter.third.ui.HalfThirdChangeBindFragment;
import com.platform.usercenter.third.ui.ThirdAccountBindFragment;
import com.platform.usercenter.third.ui.ThirdAccountListFragment;
import com.platform.usercenter.third.ui.ThirdActivity;
import com.platform.usercenter.third.ui.ThirdChangeBindFragment;
import com.platform.usercenter.third.ui.ThirdCheckPwdFragment;
import com.platform.usercenter.third.ui.ThirdConfirmIdentityFragment;
import com.platform.usercenter.third.ui.ThirdCountryRegionPassFragment;
import com.platform.usercenter.third.ui.ThirdInputCodeFragment;
import com.platform.usercenter.third.ui.ThirdSetPassFragment;
import com.platform.usercenter.ui.LoginSecurityFragment;
import com.platform.usercenter.ui.LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector;
import com.platform.usercenter.ui.LoginSecurityFragment_MembersInjector;
import com.platform.usercenter.ui.SettingModifyFullNameFragment;
import com.platform.usercenter.ui.SettingModifyFullNameFragment_MembersInjector;
import com.platform.usercenter.ui.SettingModifyNickNameFragment;
import com.platform.usercenter.ui.SettingModifyNickNameFragment_MembersInjector;
import com.platform.usercenter.ui.UserSettingHeaderFragment;
import com.platform.usercenter.ui.UserSettingHeaderFragment_MembersInjector;
import com.platform.usercenter.ui.login.AccountMainLoginFragment;
import com.platform.usercenter.ui.login.AccountMainLoginFragment_MembersInjector;
import com.platform.usercenter.ui.login.AccountPasswordLoginFragment;
import com.platform.usercenter.ui.login.AccountPasswordLoginFragment_MembersInjector;
import com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment;
import com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment_MembersInjector;
import com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment;
import com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment_MembersInjector;
import com.platform.usercenter.ui.onkey.register.OneKeyRegisterMainFragment;
import com.platform.usercenter.ui.onkey.register.OneKeyRegisterMainFragment_MembersInjector;
import com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment;
import com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment_MembersInjector;
import com.platform.usercenter.ui.register.RegisterWithPhoneFragment;
import com.platform.usercenter.ui.register.RegisterWithPhoneFragment_MembersInjector;
import com.platform.usercenter.ui.register.RegisterWithSmsFragment;
import com.platform.usercenter.ui.register.RegisterWithSmsFragment_MembersInjector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasAndroidInjector;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import config.AppConfig;

/**
 * The account centre's component, written out as dagger would generate it from the modules
 * (AppModule, ProxyModule, RepositoryModule, UserInfoProxyModule, the login, one-key and user-info
 * modules, ThirdModule) with AndroidSupportInjectionModule: it holds the bindings and hands each
 * screen its injector. The host activities return {@link #androidInjector()}.
 */
public final class AppComponent implements HasAndroidInjector {
    /** The router's route classes of this app, as its build-time registration would list them. */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$usercenter",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$usercenter",
    };

    /**
     * The current component; get replaces it only when asked for a different Application.
     */
    private static AppComponent sInstance;

    /**
     * Named bindings read through bool and string; some hold a value fixed at construction, others
     * compute their value on each get.
     */
    private final Map<String, Provider<?>> mNamed = new HashMap<>();
    /**
     * One injector factory per screen class; a class missing here cannot be injected through
     * mAndroidInjector.
     */
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mInjectors = new HashMap<>();
    private final DispatchingAndroidInjector<Object> mAndroidInjector;
    private final ViewModelProvider.Factory mViewModelFactory;
    private final RemoteAccountDataSource mAccountDataSource;
    private final AccountSpHelper mSpHelper;
    private final IAccountProvider mAccountProvider;
    /**
     * The Application this component was built for; get compares it by identity.
     */
    private final Application mApp;

    /** Starts the account centre once per application: context holders, router, component. */
    public static synchronized AppComponent get(Context context) {
        // Whatever context is passed, the component is keyed by its application context, which
        // must be an Application or the cast throws ClassCastException.
        Application app = (Application) context.getApplicationContext();
        // Because the method is synchronized, two first calls build only one component; later
        // calls for the same Application return it without starting anything again.
        if (sInstance == null || sInstance.mApp != app) {
            // Holders and router are started in this order, before the constructor runs;
            // ARouter.getInstance, which the login screens' router provider calls, needs
            // ARouter.init to have run.
            BaseApp.init(app);
            McBaseApp.init(app);
            initRouter(app);
            sInstance = new AppComponent(app);
        }
        return sInstance;
    }

    /**
     * Writes the router's route cache, then initialises ARouter.
     */
    private static void initRouter(Application app) {
        // Seeds ARouter's route cache with the route classes listed above and the installed
        // version name and code; ARouter.init reads this cache instead of scanning the package
        // when the stored version matches the installed one.
        SharedPreferences sp = app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // commit writes the entries synchronously, so they are stored before ARouter.init
            // runs.
            sp.edit().putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_CLASSES)))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // A failing package lookup ends get with IllegalStateException, so no component is
            // built or stored, although BaseApp and McBaseApp were already initialised.
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
    }

    private AppComponent(Application app) {
        mApp = app;
        AppModule appModule = new AppModule();
        ProxyModule proxyModule = new ProxyModule();
        RepositoryModule repositoryModule = new RepositoryModule();
        // The export flag, the open-SDK flag and the region all come from the diff provider
        // fetched from the component service.
        IDiffProvider diffProvider = HtClient.get().getComponentService().getProvider(IDiffProvider.class);
        BasicParams basicParams = diffProvider.getBasicParams();
        // The Retrofit base URL is taken once, here; the static_url binding below calls baseUrl
        // again on every get.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl(app)).client(okHttpClient()).build();
        // The module factory is given this same Retrofit and called once, so the one-key and
        // account data sources share one client.
        RemoteOneKeyDataSource oneKey = RepositoryModule_ProvideRemoteOnekeyDataSourceFactory
                .create(repositoryModule, () -> retrofit).get();
        mAccountDataSource = new RemoteAccountDataSource(retrofit);
        // A single view model factory backs every screen binding below.
        mViewModelFactory = new UcViewModelFactory(mAccountDataSource, oneKey);
        mSpHelper = new AccountSpHelper(app);
        // Reads the login state and the user name from the preferences helper at each call rather
        // than caching them.
        mAccountProvider = new IAccountProvider() {
            @Override
            public boolean isLogin() {
                return mSpHelper.isLogin();
            }

            @Override
            public String getUserName() {
                return mSpHelper.getUserName();
            }
        };

        // These flags are evaluated now and stay fixed for the component's life: is_exp and
        // is_open come from the host, and the rest are constants.
        named("is_exp", basicParams.isExp());
        named("is_open", diffProvider.isOpenSdk());
        named("western_europe", false);
        named("is_feed_back", true);
        named("show_op_login", false);
        named("is_orange", false);
        named("need_screen_pass", false);
        // Stored as providers rather than values, so their get runs only when a screen is
        // injected.
        mNamed.put("is_op_color_os", ProxyModule_ProvideIsOpColorOSFactory.create(proxyModule));
        mNamed.put("show_register_privacy_bool", AppModule_IsShowRegisterPrivacyFactory.create(appModule));
        // The region is derived from the BasicParams captured above.
        mNamed.put("cur_region", ProxyModule_ProvideCurRegionFactory.create(proxyModule, () -> basicParams));
        mNamed.put("static_url", () -> baseUrl(app));

        // Each screen gets this provider, which always returns the one shared factory.
        Provider<ViewModelProvider.Factory> factory = () -> mViewModelFactory;
        // Every bind below follows this pattern. The factory ignores its argument and returns a
        // subcomponent whose inject is the members injector's injectMembers. Injecting a screen
        // therefore looks up its class, calls this factory, and fills the screen's members from
        // the listed providers.
        bind(SettingModifyFullNameFragment.class, (UserInfoModule_SettingModifyFullNameFragmentInject.SettingModifyFullNameFragmentSubcomponent.Factory)
                i -> (UserInfoModule_SettingModifyFullNameFragmentInject.SettingModifyFullNameFragmentSubcomponent)
                        SettingModifyFullNameFragment_MembersInjector.create(factory)::injectMembers);
        // Provider order must match the create signature; swapping two Boolean providers still
        // compiles but hands the screen the wrong flags.
        bind(SettingModifyNickNameFragment.class, (UserInfoModule_SettingModifyNickNameFragmentInject.SettingModifyNickNameFragmentSubcomponent.Factory)
                i -> (UserInfoModule_SettingModifyNickNameFragmentInject.SettingModifyNickNameFragmentSubcomponent)
                        SettingModifyNickNameFragment_MembersInjector.create(bool("is_exp"), factory)::injectMembers);
        // western_europe is a fixed false here, and is_exp comes from the host.
        bind(LoginSecurityFragment.class, (UserInfoModule_LoginAndSecurityFragmentInject.LoginSecurityFragmentSubcomponent.Factory)
                i -> (UserInfoModule_LoginAndSecurityFragmentInject.LoginSecurityFragmentSubcomponent)
                        LoginSecurityFragment_MembersInjector.create(factory, bool("western_europe"), bool("is_exp"))::injectMembers);
        // The nested content fragment is a class of its own and needs its own binding, because the
        // outer fragment's binding does not cover it.
        bind(LoginSecurityFragment.LoginSecurityContentFragment.class,
                (UserInfoModule_LoginAndSecurityContentFragmentInject.LoginSecurityContentFragmentSubcomponent.Factory)
                i -> (UserInfoModule_LoginAndSecurityContentFragmentInject.LoginSecurityContentFragmentSubcomponent)
                        LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector.create(factory,
                                bool("western_europe"), bool("is_op_color_os"), bool("need_screen_pass"))::injectMembers);
        // Also receives the account provider and the preferences helper, both the single instances
        // built above.
        bind(UserSettingHeaderFragment.class, (UserInfoModule_UserGuideHeaderFragmentInject.UserSettingHeaderFragmentSubcomponent.Factory)
                i -> (UserInfoModule_UserGuideHeaderFragmentInject.UserSettingHeaderFragmentSubcomponent)
                        UserSettingHeaderFragment_MembersInjector.create(factory, bool("is_exp"), bool("is_orange"),
                                bool("is_op_color_os"), () -> mAccountProvider, () -> mSpHelper)::injectMembers);

        // Lazy: ARouter.getInstance runs only when a login screen is injected.
        Provider<ARouter> router = ARouter::getInstance;
        // The main login screen reads seven named flags; a name missing from mNamed would reach
        // its injector as a null provider.
        bind(AccountMainLoginFragment.class, (BaseLoginRegisterModule_AccountMainLoginFragmentInject.AccountMainLoginFragmentSubcomponent.Factory)
                i -> (BaseLoginRegisterModule_AccountMainLoginFragmentInject.AccountMainLoginFragmentSubcomponent)
                        AccountMainLoginFragment_MembersInjector.create(factory, () -> mSpHelper, router, bool("show_op_login"),
                                bool("is_open"), bool("is_exp"), bool("western_europe"), bool("is_op_color_os"),
                                bool("is_feed_back"), bool("show_register_privacy_bool"), () -> mAccountProvider)::injectMembers);
        // Shares most flags with the main login screen, but gets no account provider and no
        // preferences helper.
        bind(AccountPasswordLoginFragment.class, (BaseLoginRegisterModule_AccountPasswordLoginFragmentInject.AccountPasswordLoginFragmentSubcomponent.Factory)
                i -> (BaseLoginRegisterModule_AccountPasswordLoginFragmentInject.AccountPasswordLoginFragmentSubcomponent)
                        AccountPasswordLoginFragment_MembersInjector.create(factory, bool("is_exp"), router, bool("western_europe"),
                                bool("is_op_color_os"), bool("is_feed_back"), bool("is_open"), bool("show_register_privacy_bool"))::injectMembers);
        bind(RegisterWithPhoneFragment.class, (BaseLoginRegisterModule_RegisterWithPhoneFragmentInject.RegisterWithPhoneFragmentSubcomponent.Factory)
                i -> (BaseLoginRegisterModule_RegisterWithPhoneFragmentInject.RegisterWithPhoneFragmentSubcomponent)
                        RegisterWithPhoneFragment_MembersInjector.create(factory)::injectMembers);
        // Gets the server URL as a provider, so it sees the current server_url value each time it
        // is injected.
        bind(RegisterWithSmsFragment.class, (BaseLoginRegisterModule_RegisterWithSmsFragmentInject.RegisterWithSmsFragmentSubcomponent.Factory)
                i -> (BaseLoginRegisterModule_RegisterWithSmsFragmentInject.RegisterWithSmsFragmentSubcomponent)
                        RegisterWithSmsFragment_MembersInjector.create(string("static_url"), bool("is_exp"), string("cur_region"), factory)::injectMembers);
        bind(OneKeyRegisterFragment.class, (BaseOneKeyModule_OneKeyRegisterFragmentInject.OneKeyRegisterFragmentSubcomponent.Factory)
                i -> (BaseOneKeyModule_OneKeyRegisterFragmentInject.OneKeyRegisterFragmentSubcomponent)
                        OneKeyRegisterFragment_MembersInjector.create(factory, bool("is_exp"), string("cur_region"))::injectMembers);
        bind(UnBindMobileAccountFragment.class, (BaseOneKeyModule_UnBindMobileAccountFragmentInject.UnBindMobileAccountFragmentSubcomponent.Factory)
                i -> (BaseOneKeyModule_UnBindMobileAccountFragmentInject.UnBindMobileAccountFragmentSubcomponent)
                        UnBindMobileAccountFragment_MembersInjector.create(factory, string("cur_region"), bool("is_exp"))::injectMembers);
        // These two screens are bound straight to their members injectors, with no subcomponent
        // type.
        bindMembers(OneKeyRegisterMainFragment.class, OneKeyRegisterMainFragment_MembersInjector.create(factory));
        bindMembers(AccountLoginThirdPartyFragment.class, AccountLoginThirdPartyFragment_MembersInjector.create(factory, bool("is_exp")));

        // The third-party binding screens have no injected members.
        bind(HalfThirdChangeBindFragment.class, (ThirdModule_HalfThirdChangeBindFragmentInject.HalfThirdChangeBindFragmentSubcomponent.Factory) i -> (ThirdModule_HalfThirdChangeBindFragmentInject.HalfThirdChangeBindFragmentSubcomponent) instance -> { });
        // Binding these screens to injectors that do nothing still matters, because the
        // dispatching injector rejects any class that has no factory in the map.
        bind(ThirdAccountBindFragment.class, (ThirdModule_ThirdAccountBindFragmentInject.ThirdAccountBindFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdAccountBindFragmentInject.ThirdAccountBindFragmentSubcomponent) instance -> { });
        bind(ThirdAccountListFragment.class, (ThirdModule_ThirdAccountListFragmentInject.ThirdAccountListFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdAccountListFragmentInject.ThirdAccountListFragmentSubcomponent) instance -> { });
        bind(ThirdActivity.class, (ThirdModule_ThirdActivityInject.ThirdActivitySubcomponent.Factory) i -> (ThirdModule_ThirdActivityInject.ThirdActivitySubcomponent) instance -> { });
        bind(ThirdChangeBindFragment.class, (ThirdModule_ThirdChangeBindFragmentInject.ThirdChangeBindFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdChangeBindFragmentInject.ThirdChangeBindFragmentSubcomponent) instance -> { });
        bind(ThirdCheckPwdFragment.class, (ThirdModule_ThirdCheckPwdFragmentInject.ThirdCheckPwdFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdCheckPwdFragmentInject.ThirdCheckPwdFragmentSubcomponent) instance -> { });
        bind(ThirdConfirmIdentityFragment.class, (ThirdModule_ThirdConfirmIdentityFragment.ThirdConfirmIdentityFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdConfirmIdentityFragment.ThirdConfirmIdentityFragmentSubcomponent) instance -> { });
        bind(ThirdCountryRegionPassFragment.class, (ThirdModule_ThirdCountryRegionPassFragmentInject.ThirdCountryRegionPassFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdCountryRegionPassFragmentInject.ThirdCountryRegionPassFragmentSubcomponent) instance -> { });
        bind(ThirdInputCodeFragment.class, (ThirdModule_ThirdInputCodeFragmentInject.ThirdInputCodeFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdInputCodeFragmentInject.ThirdInputCodeFragmentSubcomponent) instance -> { });
        bind(ThirdSetPassFragment.class, (ThirdModule_ThirdSetPassFragmentInject.ThirdSetPassFragmentSubcomponent.Factory) i -> (ThirdModule_ThirdSetPassFragmentInject.ThirdSetPassFragmentSubcomponent) instance -> { });

        // Runs after every bind so the injector sees all of them; the empty map is for
        // string-keyed bindings, of which this component has none.
        mAndroidInjector = DispatchingAndroidInjector_Factory.newInstance(mInjectors, new HashMap<>());
    }

    /** The account server's base URL, read anew for each request (the setting "server_url"). */
    public static String baseUrl(Context context) {
        String url = AppConfig.getValue(context, AppConfig.SERVER_URL);
        // Retrofit rejects a base URL without a trailing slash, so one is added when missing:
        // server/api becomes server/api/, while server/api/ is kept as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    /** The account server's client: SDK headers, token check, error reports, failed-call traces. */
    static OkHttpClient okHttpClient() {
        // Builds a new client on each call. Application interceptors run in the order they were
        // added, so the SDK headers are in place before the token check and the response handling,
        // and the event listener sees every call.
        return new OkHttpClient.Builder()
                .addInterceptor(new SdkHeaderInterceptor())
                .addInterceptor(new TokenVerificationInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .eventListener(new HttpEventListener())
                .build();
    }

    private void named(String name, boolean value) {
        // The boolean is captured now, and the provider returns that same value for good.
        mNamed.put(name, () -> value);
    }

    /**
     * Unchecked: a name bound to a non-Boolean fails with ClassCastException only when its value
     * is used, and an unknown name returns null.
     */
    @SuppressWarnings("unchecked")
    private Provider<Boolean> bool(String name) {
        return (Provider<Boolean>) mNamed.get(name);
    }

    /**
     * Same as bool, for the string bindings static_url and cur_region.
     */
    @SuppressWarnings("unchecked")
    private Provider<String> string(String name) {
        return (Provider<String>) mNamed.get(name);
    }

    private void bind(Class<?> type, AndroidInjector.Factory<?> factory) {
        // Wraps the factory in a provider that always returns this same instance.
        mInjectors.put(type, () -> factory);
    }

    /** A screen with no subcomponent of its own: its injector is its members injector. */
    private <T> void bindMembers(Class<T> type, MembersInjector<T> injector) {
        // The factory ignores the instance it is created for; the injector it returns fills
        // whichever instance inject is given.
        bind(type, (AndroidInjector.Factory<T>) instance -> injector::injectMembers);
    }

    /**
     * These accessors return the same instances the screens get, for code that is not injected.
     */
    public ViewModelProvider.Factory viewModelFactory() {
        return mViewModelFactory;
    }

    public RemoteAccountDataSource accountDataSource() {
        return mAccountDataSource;
    }

    public AccountSpHelper accountSpHelper() {
        return mSpHelper;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // The host activities and fragments use this to inject each screen; the lookup is by the
        // screen's exact class.
        return mAndroidInjector;
    }
}
