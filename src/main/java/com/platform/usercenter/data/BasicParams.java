package com.platform.usercenter.data;

import android.os.Build;

/**
 * Basic parameters of the host: export build or not, current area and brand.
 */
public class BasicParams {
    private final boolean mExp;
    private final String mCurrentArea;
    private final String mBrand;

    public BasicParams(boolean exp, String currentArea) {
        mExp = exp;
        mCurrentArea = currentArea;
        mBrand = Build.BRAND;
    }

    public boolean isExp() {
        return mExp;
    }

    public String getCurrentArea() {
        return mCurrentArea;
    }

    public String getBrand() {
        return mBrand;
    }
}
