/*
 * Builds the Bundle sent over IPC. getBundle takes the data Bundle of a provider, service or
 * activity client, and falls back to a new empty Bundle for any other type. attachCommonBundle
 * then nests a Bundle holding the SDK version, calling package and kit name under
 * "msp_sdk_common_bundle".
 */
package com.heytap.mspsdk.util;

import android.os.Bundle;

import com.heytap.mspsdk.core.SdkRunTime;
import com.opos.process.bridge.client.BaseActivityClient;
import com.opos.process.bridge.client.BaseProviderClient;
import com.opos.process.bridge.client.BaseServiceClient;

public class IpcBundles {

    public static <T> Bundle getBundle(T client){
        Bundle bundle;
        if (client instanceof BaseProviderClient) {
            bundle = ((BaseProviderClient) client).getData();
        }else if (client instanceof BaseServiceClient) {
            bundle = ((BaseServiceClient) client).getData();
        }else if (client instanceof BaseActivityClient) {
            bundle = ((BaseActivityClient) client).getData();
        }else {
            bundle = new Bundle();
        }
        return bundle;
    }

    public static <T> Bundle attachCommonBundle(T client,Bundle bundle){
        if (bundle == null){
            bundle = getBundle(client);
        }
        // The kit name is copied from the outer bundle's "msp_sdk_kit_name", so the caller must
        // set that key first or it is stored as null.
        bundle.putBundle("msp_sdk_common_bundle",buildCommonBundle(bundle.getString("msp_sdk_kit_name")));
        return bundle;
    }

    private static Bundle buildCommonBundle(String kitName){
        Bundle bundle = new Bundle();
        bundle.putInt("msp_sdk_version_code", 2000111);
        bundle.putString("msp_sdk_verison_name", "2.0.1.11");
        bundle.putString("msp_sdk_calling_pkg", SdkRunTime.e().c().getPackageName());
        bundle.putString("msp_sdk_kit_name",kitName);
        bundle.putBundle("msp_sdk_ipc_time_recorder_bundle",new Bundle());
        return bundle;
    }
}
