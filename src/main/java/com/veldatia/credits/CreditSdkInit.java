/*
 * One-time SDK setup steps, each guarded by a static AtomicBoolean so it runs at most once per
 * process, even with concurrent callers. initRegion settles the business region in ServiceManager,
 * and initTrack configures the tracking library. hasCreditEnv reports whether the credit
 * environment is non-zero.
 */
package com.veldatia.credits;

import android.app.Application;
import android.text.TextUtils;

import com.oplus.nearx.track.TrackApi;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.sdk.CreditConstant;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import config.AppConfig;

public final class CreditSdkInit {
  public static final AtomicBoolean regionInitDone = new AtomicBoolean(false);
  public static final AtomicBoolean trackInitDone = new AtomicBoolean(false);

  public static void initRegion() {
    // The flag flips before the work runs, so a failure partway through is not retried on a later
    // call.
    if (regionInitDone.compareAndSet(false, true)) {
      String buzRegion = "";
      if (TextUtils.isEmpty(buzRegion)) {
        buzRegion = ServiceManager.getInstance().getBuzRegion();
      }
      // When the ServiceManager region is empty, the device's current region is used. The chosen
      // value is then written back to ServiceManager.
      if (TextUtils.isEmpty(buzRegion)) {
        buzRegion = McDeviceInfoUtil.getCurRegion();
      }

      McLogUtil.e("Credit", "setRegion buzRegion -> " + buzRegion);
      ServiceManager.getInstance().setBuzRegion(buzRegion);
    }
  }
  
  public static void initTrack() {
    if (trackInitDone.compareAndSet(false, true)) {
      // 单例确保成功初始化一次
      UCCreditAgent.refreshPreload();
      String region = UcCreditDispatcherManager.getInstance().getHostRegion();
      McLogUtil.d("UcCreditSdk", "initTrack region:" + region);
      // The tracker is configured with the dispatcher's host region, and its debug mode follows
      // McLogUtil's dev mode.
      TrackApi.Config config = new TrackApi.Config.Builder(region).setDebug(McLogUtil.devMode()).build();
      TrackApi.staticInit((Application) McBaseApp.getContext().getApplicationContext(), config);
  
      // The app key and secret are read from AppConfig, then used to initialize the tracker
      // obtained with the fixed id 127900, after staticInit has run.
      TrackApi.AppInfo appInfo = new TrackApi.AppInfo.Builder(AppConfig.getValue(McBaseApp.getContext(), "credits_track_app_key"),
              AppConfig.getValue(McBaseApp.getContext(), "credits_track_app_secret")).build();
      TrackApi.obtain(127900L).init(appInfo);
    }
  }

  /**
   * True for every environment except 0. CreditRepository passes it as the network debug flag.
   */
  public static boolean hasCreditEnv() {
    return (CreditConstant.getCreditEnv() != 0);
  }
}
