/*
 * Requests one low-power location fix with address lookup from the AMap client and reports the
 * province, longitude and latitude, or an error text, to a CommonLocationListener. startLocation
 * records the listener, sets privacy consent, tears down any client left from an earlier call,
 * then builds and starts a new client whose callback is the shared mLocationListener field. That
 * callback reads mListener and mLocationClient, reports the outcome, then stops, unregisters and
 * destroys the client and clears the field, so a later start always begins from a fresh client.
 */
package com.rm.third.location;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.store.location.CommonLocationListener;
import com.lanmenix.rule.store.location.IBaseLocation;

public class LocationHelper implements IBaseLocation {
    private static final String TAG = "LocationHelper";
    private CommonLocationListener mListener;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void startLocation(Activity activity, CommonLocationListener listener) {
        LogUtil.info(TAG, "startLocation activity:" + activity);
        // Stored before the null check, so a call with a null activity still replaces the listener
        // that a still-running earlier client will report to.
        this.mListener = listener;
        if (activity == null || listener == null) {
            return;
        }
        AMapLocationClient.updatePrivacyShow(activity, true, true);//配置隐私合规信息

        AMapLocationClient.updatePrivacyAgree(activity, true);//配置定位隐私合规信息
        //初始化定位
        try {
            // A client from an earlier start that has not reported yet is stopped and destroyed
            // first, so only one client ever feeds the shared callback.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
            // Built from the application context, so the client keeps no reference to the
            // activity.
            mLocationClient = new AMapLocationClient(activity.getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //只定位一次
            mLocationOption.setOnceLocation(true);
            //设置单次定位请求是否返回最新数据。
            mLocationOption.setOnceLocationLatest(true);
            //使用逆地理信息
            mLocationOption.setNeedAddress(true);
            //定位请求超时时间
            mLocationOption.setHttpTimeOut(15000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            LogUtil.info(TAG, "startLocation Exception:" + e.getMessage());
            // The exception message goes to onFail as is and may be null.
            listener.onFail(e.getMessage());
        }
    }

    //声明定位回调监听器，回调结束后手动注销
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // A null location fails with an empty message, error code 0 succeeds, and any other code
        // fails with the SDK's error info; in every branch the client is torn down afterwards.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtil.info(TAG, "location onLocationChanged, aMapLocation:" + aMapLocation);
            if (aMapLocation == null) {
                LogUtil.info(TAG, "location Error, aMapLocation null");
                if (mListener != null) {
                    mListener.onFail("");
                }

            } else if (aMapLocation.getErrorCode() == 0) {
                if (mListener != null) {
                    // The province is filled because the options ask for an address; longitude and
                    // latitude come straight from the fix.
                    mListener.onSuccess(aMapLocation.getProvince(),
                            aMapLocation.getLongitude(),
                            aMapLocation.getLatitude());
                }
            } else {
                LogUtil.info(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                if (mListener != null) {
                    mListener.onFail(aMapLocation.getErrorInfo());
                }
            }
            // 定位结束后注销监听并释放客户端
            if (mLocationClient != null) {
                // Because the handler is unregistered and the field cleared, the next
                // startLocation builds a new client rather than reusing this one.
                mLocationClient.stopLocation();
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
        }
    };
}
