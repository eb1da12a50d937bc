package com.platform.usercenter.credits;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.nearx.track.TrackApi;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.device.McDeviceTypeFactory;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.veldatia.credits.CreditSdkInit;

import java.util.Locale;
import java.util.Map;

/** What the host handed in ({@link UCCreditAgent.Builder}), with the SDK's own answers where it handed nothing. */
public final class UcCreditDispatcherManager {
    private static final UcCreditDispatcherManager INSTANCE = new UcCreditDispatcherManager();

    public UcCrossUserDispatcher mCrossUserDispatcher;
    UcAccountDispatcher accountDispatcher;
    UcExternalInfoDispatcher externalInfoDispatcher;

    private UcCreditDispatcherManager() {
    }

    public static UcCreditDispatcherManager getInstance() {
        return INSTANCE;
    }

    public UcAccountDispatcher getAccountDispatcher() {
        return accountDispatcher;
    }

    public UcExternalInfoDispatcher getExternalInfoDispatcher() {
        return externalInfoDispatcher;
    }

    public int getCtaStatus(Context context) {
        return externalInfoDispatcher == null ? 1 : externalInfoDispatcher.getCtaStatus(context);
    }

    public LiveData<Integer> showCtaView(Activity activity) {
        return externalInfoDispatcher == null ? new MutableLiveData<>(1) : externalInfoDispatcher.showCtaView(activity);
    }

    /** The signed-in account belongs to another region than the business's. */
    public boolean isCrossDomainUser() {
        return mCrossUserDispatcher != null && mCrossUserDispatcher.isCrossDomainUser();
    }

    /** Tells the user; answers once the notice is dismissed. */
    public LiveData<Boolean> showCrossDomainUser(Activity activity, boolean isConsistent) {
        return mCrossUserDispatcher == null ? new MutableLiveData<>(true)
                : mCrossUserDispatcher.showCrossDomainUser(activity, isConsistent);
    }

    public String getDeviceType(Context context) {
        if (externalInfoDispatcher != null) {
            return externalInfoDispatcher.getDeviceType(context) == UcExternalInfoDispatcher.DeviceType.DEVICE_TYPE_PAD
                    ? "pad" : "mobile";
        }
        return McDeviceTypeFactory.isPad(context) ? "pad" : "mobile";
    }

    public String getBusinessSystem(Context context) {
        return externalInfoDispatcher != null ? externalInfoDispatcher.getBusinessSystem(context)
                : Build.BRAND.toLowerCase(Locale.US);
    }

    public boolean isExternalDevice(Context context) {
        return externalInfoDispatcher != null && externalInfoDispatcher.isExternalDevice(context);
    }

    /** The region the SDK serves: the business region, else the phone's. */
    public String getHostRegion() {
        String region = ServiceManager.getInstance().getBuzRegion();
        return TextUtils.isEmpty(region) ? McDeviceInfoUtil.getCurRegion() : region;
    }

    /** The region set on the phone. */
    public String getSettingRegion(Context context) {
        return McDeviceInfoUtil.getCurRegion();
    }

    /** Outside mainland China. */
    public boolean isExp(Context context) {
        return !"CN".equalsIgnoreCase(getHostRegion());
    }

    /** Version of the phone's instant-app platform; 0: there is none. */
    public int getInstantVersion(Context context) {
        return 0;
    }

    /** Sends the event with the SDK's tracker (app id appId), once tracking is set up. */
    public void onStatistics(String appId, String category, String eventId, Map<String, String> map) {
        if (!CreditSdkInit.trackInitDone.get()) {
            McLogUtil.w("UcCreditSdk", "statistics before tracking is set up: " + eventId);
            return;
        }
        TrackApi.obtain(Long.parseLong(appId)).track(category, eventId, map);
    }

    /** The host's notice for accounts of another region. */
    public interface UcCrossUserDispatcher {
        boolean isCrossDomainUser();

        LiveData<Boolean> showCrossDomainUser(Activity activity, boolean isConsistent);
    }
}
