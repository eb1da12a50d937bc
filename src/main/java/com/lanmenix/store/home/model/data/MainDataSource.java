/*
 * Sends the home screen's five requests through NetworkClient and hands each reply to
 * ResponseParser, which fills the caller's DataCallback. Any stream error goes to callback.onError
 * with the Throwable's message, which can be null. Three URLs come from UrlProvider and two from
 * ApiUrlBuilder.
 */
package com.lanmenix.store.home.model.data;

import android.text.TextUtils;

import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.store.home.constract.MainContract;
import com.lanmenix.store.setting.model.entity.SettingCheckUpdateEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.home.model.entity.HomeLoginGuideConfigEntity;
import com.rm.store.home.model.entity.HomeMembershipPopupEntity;

import callback.DataCallback;
import response.ResponseParser;
import hb.UrlProvider;

import java.util.HashMap;

public class MainDataSource implements MainContract.DataSource {

    @Override
    public void checkAdvertise(String version, DataCallback<StoreResponseEntity> callback) {
        // A null callback ends the method before any request is built, so nothing is sent and no
        // error is reported. Every method in this class begins this way.
        if (callback == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // HashMap accepts a null value, so a null version is put in as-is and passed on. Only
        // checkAppUpdate rejects an empty version.
        map.put("version", version);

        String url = UrlProvider.getInstance().getUrl("v2/advertise");
        // The reply is parsed as a plain StoreResponseEntity, with no data class to map into.
        NetworkClient.getInstance()
                .requestWithParams(url, map)
                .subscribe(s -> ResponseParser.parse(s, callback),
                        e -> callback.onError(e.getMessage()));
    }

    @Override
    public void checkAppUpdate(String version, DataCallback<SettingCheckUpdateEntity> callback) {
        if (callback == null) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either value fails at once through
        // onError and no request is made.
        if (TextUtils.isEmpty(version)) {
            callback.onError("unknown error ");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);

        String url = UrlProvider.getInstance().getUrl("v2/latest-version");
        // parseData is given the class, so the reply's data is mapped into a
        // SettingCheckUpdateEntity for the callback.
        NetworkClient.getInstance()
                .requestWithParams(url, map)
                .subscribe(s -> ResponseParser.parseData(s, callback, SettingCheckUpdateEntity.class),
                        e -> callback.onError(e.getMessage()));
    }

    @Override
    public void checkIsFirstLoginGetCoins(DataCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        String url = UrlProvider.getInstance().getUrl("v2/pop-msg/integral");

        // No parameters are sent here: request takes only the URL, unlike requestWithParams in the
        // version-based calls.
        NetworkClient.getInstance()
                .request(url)
                .subscribe(s -> ResponseParser.parse(s, callback),
                        e -> callback.onError(e.getMessage()));
    }

    @Override
    public void getJoinMembershipPopupData(DataCallback<HomeMembershipPopupEntity> callback) {
        if (callback == null) {
            return;
        }
        // This method and getLoginGuide build their URL with ApiUrlBuilder instead of UrlProvider.
        String url = ApiUrlBuilder.getInstance().buildUrl("v2/get/member/pop/detail");

        NetworkClient.getInstance()
                .request(url)
                .subscribe(s -> ResponseParser.parseData(s, callback, HomeMembershipPopupEntity.class),
                        e -> callback.onError(e.getMessage()));
    }

    @Override
    public void getLoginGuide(DataCallback<HomeLoginGuideConfigEntity> callback) {
        if (callback == null) {
            return;
        }
        String url = ApiUrlBuilder.getInstance().buildUrl("v2/show/login/guidline/detail");

        NetworkClient.getInstance()
                .request(url)
                .subscribe(s -> ResponseParser.parseData(s, callback, HomeLoginGuideConfigEntity.class),
                        e -> callback.onError(e.getMessage()));
    }
}
