/*
 * Checks that DialogWrapper.create() picks its type from the dg_type entry of the key-value config
 * held by the UcConfigManager singleton: 100 gives BOTTOM and -100 gives CENTER. The cloud helper
 * installs an IConfig whose getConfig returns a map with that single entry. tearDown puts null
 * back so the singleton does not carry the config into other tests.
 */
package com.platform.usercenter.dialog;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.configcenter.core.ConfigCallback;
import com.platform.usercenter.configcenter.core.ConfigCommonResponse;
import com.platform.usercenter.configcenter.core.IConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** DialogWrapper.create picks the bottom or the centre dialog by the cloud key dg_type. */
@RunWith(RobolectricTestRunner.class)
public class DialogWrapperTest {

    /**
     * Both updateConfig forms return null or do nothing, so the one-entry map from getConfig is
     * the only data this config supplies.
     */
    private static void cloud(String dgType) {
        Map<String, String> map = new HashMap<>();
        map.put("dg_type", dgType);
        UcConfigManager.getInstance().setKeyValueConfig(new IConfig<Map<String, String>>() {
            @Override
            public LiveData<ConfigCommonResponse<Map<String, String>>> updateConfig() {
                return null;
            }

            @Override
            public void updateConfig(ConfigCallback<Map<String, String>> callback) {
            }

            @Override
            public Map<String, String> getConfig() {
                return map;
            }
        });
    }

    @After
    public void tearDown() {
        // UcConfigManager is a process-wide instance, so leaving the test config in place would
        // change what later tests read.
        UcConfigManager.getInstance().setKeyValueConfig(null);
    }

    @Test
    public void cloudKeyChoosesTheDialogType() {
        cloud("100");
        assertEquals(DialogType.BOTTOM, DialogWrapper.create().getType());
        // Installing a new config replaces the earlier one, so the second create call sees only
        // -100.
        cloud("-100");
        assertEquals(DialogType.CENTER, DialogWrapper.create().getType());
    }
}
