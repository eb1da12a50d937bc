/*
 * Registers the player SDK licence and attaches a listener that logs the licence load result. It
 * then sets the SDK's global cache to a videoCache folder under the app's external movies
 * directory, with a size cap. A missing app, an empty key or URL, or an unavailable folder ends
 * setup early.
 */
package com.lanmenix.player;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.lanmenix.base.util.FileUtils;
import com.lanmenix.base.util.LogUtil;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;
import com.tencent.rtmp.TXPlayerGlobalSetting;

public class PlayerSdkInitializer {
  private static final String LOG_TAG = "b";

  /**
   * A null app or an empty key or URL returns before anything is set, so neither the licence nor
   * the cache is configured.
   */
  public static void initLicence(Application app, String licenceKey, String licenceUrl) {
    if (app == null) {
      return;
    }
    if (TextUtils.isEmpty(licenceKey)
      || TextUtils.isEmpty(licenceUrl)) {
      return;
    }
    TXLiveBase.getInstance().setLicence(app, licenceKey, licenceUrl);
    TXLiveBase.setListener(new TXLiveBaseListener() {
      @Override
      public void onLicenceLoaded(int result, String reason) {
        LogUtil.info(getTag(),
          "onLicenceLoaded: result:" + result + ", reason:" + reason);
      }
    });

    // config player, 配置缓存目录
    if (app.getExternalFilesDir(Environment.DIRECTORY_MOVIES) == null) {
      return;
    }
    String sdcardPath = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
    String storagePath = sdcardPath + "/videoCache/";
    if (!FileUtils.isFileExists(storagePath)) {
      FileUtils.createDir(storagePath);//创建缓存文件夹
    }
    // The folder can still be absent after the create attempt; in that case both cache settings
    // are skipped.
    if (!FileUtils.isFileExists(storagePath)) {
      return;
    }
    //配置缓存路径
    TXPlayerGlobalSetting.setCacheFolderPath(storagePath);
    //配置最大缓存占用空间
    TXPlayerGlobalSetting.setMaxCacheSize(500);
  }

  static String getTag() {
    return LOG_TAG;
  }

}
