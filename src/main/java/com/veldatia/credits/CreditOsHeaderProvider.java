/*
 * Supplies the dynamic system values that the network library puts into request headers: device
 * type, business system, host and setting regions, the isExp flag and external-device state. Each
 * getter asks the UcCreditDispatcherManager singleton on every call and returns the answer
 * unchanged, so nothing is cached here.
 */
package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.mcnetwork.header.IOsHeader;

/**
 * mc 网络库请求中获取系统基础信息
 * 网络请求中所需的动态请求头
 *
 */
public class CreditOsHeaderProvider implements IOsHeader {
    /**
     * 动态 deviceType
     */
    @Override
    public String getDeviceType(Context context) {
        return UcCreditDispatcherManager.getInstance().getDeviceType(context);
    }

    /**
     * 动态businessSystem
     */
    @Override
    public String getBusinessSystem(Context context) {
        return UcCreditDispatcherManager.getInstance().getBusinessSystem(context);
    }

    /**
     * 动态hostRegion
     */
    @Override
    public String getHostRegion(Context context) {
        // Unlike the other getters, this one reads the host region without using the Context.
        return UcCreditDispatcherManager.getInstance().getHostRegion();
    }

    /**
     * 动态settingRegion
     */
    @Override
    public String getSettingRegion(Context context) {
        return UcCreditDispatcherManager.getInstance().getSettingRegion(context);
    }

    /**
     * 动态isExp
     */
    @Override
    public boolean isExp(Context context) {
        return UcCreditDispatcherManager.getInstance().isExp(context);
    }

    /**
     * 动态isExternalDevice
     */
    @Override
    public boolean isExternalDevice(Context context) {
        return UcCreditDispatcherManager.getInstance().isExternalDevice(context);
    }
}
