/*
 * Keeps a string key-value configuration in a concurrent map filled from three sources: the cloud
 * key-value service, a copy persisted through ConfigBizSpHelper, and an encrypted asset file as
 * the last fallback. getConfig and each update first fill an empty map from the persisted copy. If
 * that copy is empty too, the asset is read on a background executor, so an early getConfig can
 * return an empty map that fills later. Fetches run on the IO scheduler; each result, success or
 * error, goes to a fresh LiveData and the optional callback. Non-empty fetched values are merged
 * into the map and persisted.
 */
package com.platform.usercenter.configcenter.im.map;

import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.nearx.cloudconfig.CloudConfigCtrl;
import com.oplus.nearx.cloudconfig.observable.Scheduler;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.configcenter.api.CloudConfigKeyValueService;
import com.platform.usercenter.configcenter.cloudconfig.CloudConfigCtrlWrapper;
import com.platform.usercenter.configcenter.core.ConfigCallback;
import com.platform.usercenter.configcenter.core.ConfigCommonResponse;
import com.platform.usercenter.configcenter.core.IConfig;
import com.platform.usercenter.configcenter.data.entity.CloudConfigKeyValueEntity;
import com.platform.usercenter.configcenter.util.ConfigBizSpHelper;
import com.platform.usercenter.configcenter.util.FileEncAndDecUtil;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TechMapConfigIm implements IConfig<Map<String,String>> {

    /**
     * The same instance is handed out by getConfig, so callers see later updates. It is written
     * from the IO scheduler, the background executor and caller threads. Shown code only adds or
     * overwrites entries and never removes them.
     */
    Map<String,String> stringMap = new ConcurrentHashMap<>();

    CloudConfigCtrl cloudConfigCtrl;
    CloudConfigCtrlWrapper wrapper;
    private static final String KEY_TECH_CONFIG_JSON = "key_config_tech_json_cache";


    /**
     * The controller is read from the wrapper once here, so the wrapper must already hold it and
     * later replacements are not picked up.
     */
    public TechMapConfigIm(CloudConfigCtrlWrapper wrapper) {
        this.wrapper = wrapper;
        this.cloudConfigCtrl = wrapper.cloudConfigCtrl;
    }

    /**
     * Entries that are null or have an empty key or value are dropped. For example,
     * [{a,"1"},{b,""}] yields {a=1}. If every entry is dropped, success is still posted with an
     * empty map but nothing is merged or persisted. A null or empty list posts an error and leaves
     * the map untouched.
     */
    private void handleResponse(List<CloudConfigKeyValueEntity> list,MutableLiveData<ConfigCommonResponse<Map<String,String>>> liveData, ConfigCallback<Map<String,String>> callback) {
        if (list != null && !list.isEmpty()){
            if (EnvConstantManager.getInstance().DEBUG()) {
                UCLogUtil.d("CloudConfig","updateValueConfig" + new Gson().toJson(list));
            }

            Map<String,String> valueMap = new ArrayMap<>();
            for(CloudConfigKeyValueEntity valueEntity : list){
                if (valueEntity == null || StringUtil.isEmpty(valueEntity.key) || StringUtil.isEmpty(valueEntity.value)){
                    continue;
                }

                valueMap.put(valueEntity.key,valueEntity.value);
            }

            ConfigCommonResponse<Map<String,String>> response = ConfigCommonResponse.success(valueMap);
            // postValue is needed because this runs on the IO thread. The response is delivered
            // before the merge below, so a callback reading getConfig at once may not see the new
            // values yet.
            liveData.postValue(response);
            if (callback != null) {
                callback.onResponse(response);
            }

            if (!valueMap.isEmpty()){
                // This merges rather than replaces, so keys missing from the response keep their
                // old values in memory. The persisted copy receives only this response's values.
                stringMap.putAll(valueMap);
                //作为缓存
                ConfigBizSpHelper.getInstance().setTechConfig(BaseApp.mContext,valueMap);
            }

        }else {
            ConfigCommonResponse<Map<String,String>> response = ConfigCommonResponse.error("dataList is empty");
            liveData.postValue(response);
            if (callback != null) {
                callback.onResponse(response);
            }

        }


    }

    private void initCacheIfNeed() {
        if (stringMap == null || stringMap.isEmpty()) {
            syncDataFromCache();
        }
    }

    /**
     * The persisted copy is read synchronously on the calling thread; only the asset fallback is
     * deferred.
     */
    private void syncDataFromCache() {
        Map<String, String> valueMap   = ConfigBizSpHelper.getInstance().getTechConfig(BaseApp.mContext);

        if (valueMap != null && !valueMap.isEmpty()){
            stringMap.putAll(valueMap);
        }else{
            // The asset decrypt and parse run off the caller's thread; getConfig does not wait for
            // them.
            BackgroundExecutor.getWorkExecutor().execute(() -> syncDataFromLocalFile());
        }
    }

    private void syncDataFromLocalFile() {
        try {
            // A scratch file in the app cache dir is handed to the decrypt helper alongside the
            // asset name.
            File tmpLocalFile = new File(BaseApp.mContext.getCacheDir(), "config_tmp_local_file");
            String json = FileEncAndDecUtil.readStringFromAssetDecFile(BaseApp.mContext, "tech_config_enc", tmpLocalFile);
            UCLogUtil.d("UcConfigCenter", "local cache config:" + json);
            TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {};
            Map<String, String> dataList = new Gson().fromJson(json, typeToken.getType());

            // Asset data is applied only if the map is still empty, so it never overwrites values
            // that arrived first. A null parse result makes the loop throw, which the catch below
            // absorbs.
            if (stringMap != null && stringMap.isEmpty()){
              for (Map.Entry<String, String> entry : dataList.entrySet()) {
                  stringMap.putIfAbsent(entry.getKey(), entry.getValue());
              }
            }

        } catch (Exception e) {
            // Failures are only printed. The map stays empty, so the next getConfig or update
            // retries the persisted copy and then the asset.
            e.printStackTrace();
        }
    }

    @Override
    public LiveData<ConfigCommonResponse<Map<String, String>>> updateConfig() {
        // Same fetch with no callback; results are seen only through the returned LiveData.
        return updateKeyValueConfig(null);
    }

    public LiveData<ConfigCommonResponse<Map<String, String>>> updateKeyValueConfig(final ConfigCallback<Map<String, String>> callback) {
        initCacheIfNeed();
        UCLogUtil.d("CloudConfig","updateValueConfig start");

        final MutableLiveData<ConfigCommonResponse<Map<String, String>>> liveData = new MutableLiveData<>();
        // Both subscription and delivery use the IO scheduler, so handleResponse and the error
        // handler run off the main thread.
        cloudConfigCtrl.create(CloudConfigKeyValueService.class).getKeyValueList()
                .subscribeOn(Scheduler.getIoScheduler())
                .observeOn(Scheduler.getIoScheduler())
                .subscribeWithError(list -> {
                    handleResponse(list,liveData,callback);
                    return null;
                }, throwable -> {
                    // The throwable's message may be null, and it is passed on unchanged as the
                    // error text.
                    ConfigCommonResponse<Map<String, String>> response = ConfigCommonResponse.error(throwable.getMessage());
                    liveData.postValue(response);
                    if (callback != null) {
                        callback.onResponse(response);
                    }

                    UCLogUtil.e("CloudConfig","updateKeyValueConfig throwable " + throwable.getMessage());
                    return null;
                });

        // Returned before the request completes; its value arrives later through postValue.
        return liveData;
    }

    @Override
    public Map<String, String> getConfig() {
        initCacheIfNeed();
        // The live shared map is returned, not a copy.
        return stringMap;
    }

    @Override
    public void updateConfig(ConfigCallback<Map<String,String>> callback) {
        // The LiveData is discarded, so results reach this caller only through the callback.
        updateKeyValueConfig(callback);

    }
}
