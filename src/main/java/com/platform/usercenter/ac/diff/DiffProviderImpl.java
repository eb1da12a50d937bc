package com.platform.usercenter.ac.diff;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.platform.usercenter.ac.diff.api.IDiffOpProvider;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.data.BasicParams;

import config.AppConfig;

/**
 * The host's differences for the account centre: the store embeds the account SDK (open SDK),
 * runs on stock Android (not the vendor OS), and its area is the setting "uc_region" (CN).
 */
@Route(path = "/diff/provider")
public class DiffProviderImpl implements IDiffProvider, IDiffOpProvider {
    private BasicParams mBasicParams;

    @Override
    public void init(Context context) {
        String region = AppConfig.getValue(context, "uc_region");
        mBasicParams = new BasicParams(false, region.isEmpty() ? "CN" : region);
    }

    @Override
    public BasicParams getBasicParams() {
        return mBasicParams;
    }

    @Override
    public boolean isOpenSdk() {
        return true;
    }
}
