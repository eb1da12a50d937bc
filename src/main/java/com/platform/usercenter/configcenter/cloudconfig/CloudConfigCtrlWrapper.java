/*
 * Builds a cloud config controller for the product id "usercenter" that knows the key-value config
 * service. Each new wrapper builds its own controller.
 */
package com.platform.usercenter.configcenter.cloudconfig;

import android.content.Context;

import com.oplus.nearx.cloudconfig.CloudConfigCtrl;
import com.platform.usercenter.configcenter.api.CloudConfigKeyValueService;

/**
 * The account centre's cloud config controller, with its configs.
 */
public class CloudConfigCtrlWrapper {
    private static final String PRODUCT_ID = "usercenter";
    public final CloudConfigCtrl cloudConfigCtrl;

    public CloudConfigCtrlWrapper(Context context) {
        cloudConfigCtrl = new CloudConfigCtrl.Builder()
                .setProductId(PRODUCT_ID)
                .setConfigs(CloudConfigKeyValueService.class)
                .build(context);
    }
}
