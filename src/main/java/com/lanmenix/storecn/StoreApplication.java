/*
 * Runs process-wide start-up in onCreate. It stores the application context, prepares the network
 * client and registers activity lifecycle callbacks. It then starts the tracking, JS API, payment,
 * route tracking, push, dependency and player set-up. The activity start helper gets its listener
 * before the push helper is handed that same helper. The wallet app id and the player licence
 * values are read from AppConfig by key.
 */
package com.lanmenix.storecn;

import android.app.Application;

import com.heytap.mspsdk.core.SdkRunTime;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.ActivityUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.player.PlayerSdkInitializer;
import com.oplus.nearx.track.TrackApi;
import com.oplus.pay.opensdk.PaySdkCompat;

import app.jsapi.AppJsApis;
import com.lanmenix.rspath.core.RsPathTracker;
import com.lanmenix.store.common.other.StoreActivityStartListener;
import com.lanmenix.store.common.push.PushHelper;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.platform.usercenter.di.AppComponent;
import com.rm.third.pay.HeyTapPayHelper;

import config.AppConfig;

/**
 * The program's application: sets up what the code expects at start. Other areas add their own
 * start-up calls here.
 */
public class StoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before every other set-up call in this method.
        AppContextHolder.init(this);
        SdkRunTime.e().init(this);
        NetworkClient.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityUtils.CALLBACKS);
        TrackApi.staticInit(this, new TrackApi.Config.Builder("CN").build());
        AppJsApis.register();
        PaySdkCompat.INSTANCE.initModule(this, "");
        RsPathTracker.getInstance().registerLifecycle(this);
        RmStoreActivityStartHelper.get().setOnActivityStartListener(new StoreActivityStartListener());
        PushHelper.getInstance().setActivityStartHelper(RmStoreActivityStartHelper.get());
        AppComponent.get(this);
        HeyTapPayHelper.get().init(this, AppConfig.getValue(this, "wallet_app_id"));
        PlayerSdkInitializer.initLicence(this, AppConfig.getValue(this, "player_licence_key"),
                AppConfig.getValue(this, "player_licence_url"));
    }
}
