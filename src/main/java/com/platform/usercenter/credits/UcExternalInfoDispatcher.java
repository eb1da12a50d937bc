package com.platform.usercenter.credits;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** Facts about the device the host knows better, and its consent (CTA) prompt. */
public interface UcExternalInfoDispatcher {
    enum DeviceType {DEVICE_TYPE_MOBILE, DEVICE_TYPE_PAD}

    String getBusinessSystem(Context context);

    boolean isExternalDevice(Context context);

    DeviceType getDeviceType(Context context);

    /** 0: the user has not consented yet and must be asked first. */
    default int getCtaStatus(Context context) {
        return 1;
    }

    /** Asks for consent; answers 0 (refused) or another value (agreed). */
    default LiveData<Integer> showCtaView(Activity activity) {
        return new MutableLiveData<>(1);
    }
}
