/*
 * Handles the "vip" managePermission call, which needs a "type" and a non-empty "permissions"
 * array. The "isGranted" type answers at once with hasPermission, checked against the page's
 * activity. The "requestPermission" type passes the list to the context's requestPermission
 * LiveData and reports each result it emits. A missing key makes the JSON getters throw, and an
 * empty value or an unknown type raises ParamException.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionInterceptor extends JsApiInterceptor {

    public static final String TAG = "PermissionInterceptor";
    /**
     * Filled lazily with every String constant of Manifest.permission. Once it is non-null it is
     * never rebuilt, so a reflection failure leaves it partly filled or empty for the life of this
     * instance.
     */
    private Set<String> knownPermissions;

    public PermissionInterceptor() {
        super("vip", "managePermission");
    }

    /**
     * Synchronized so the set is built only once even with concurrent first calls. A null ctx
     * always gives false.
     */
    public synchronized boolean isPermissionGranted(@Nullable Context ctx, @NonNull String permission) {
        if (null == knownPermissions) {
            knownPermissions = new HashSet<>();
            try {
                Field[] fields = Manifest.permission.class.getFields();
                for (Field field : fields) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                        // The fields are static, so the receiver passed to get is ignored.
                        String value = (String) field.get("");
                        knownPermissions.add(value);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Could not access field!", e);
            }
        }

        // permissions unknown to the platform's Manifest.permission are treated as granted
        return (ctx != null) && (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED || !knownPermissions.contains(permission));
    }


    public boolean arePermissionsGranted(Context ctx, String[] permissions) {
        if (ctx == null) {
            return false;
        }
        // The &= operator does not short-circuit, so every permission is still checked after one
        // fails. An empty array gives true, but intercept never passes one.
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= isPermissionGranted(ctx, permission);
        }
        return allGranted;
    }


    public LiveData<result.AccountResult<JSONObject>> requestPermissions(JsApiContext javascriptBridgeContext, final String[] permissions, JSONObject params) {
        return javascriptBridgeContext.requestPermission(permissions);
    }

    private void onPermissionResult(JsApiCallback javascriptBridgeCallback, result.AccountResult<JSONObject> result) {
        if (result.success) {
            notifyResult(javascriptBridgeCallback, result.data);
        } else {
            // The error code comes from result.data's "code" field, and falls back to 5000 when
            // data is null or has no code.
            notifyFailure(javascriptBridgeCallback, (result.data == null) ? 5000 : result.data.optInt("code", 5000), result.message);
        }
    }

    @Override
    public boolean intercept(@NonNull JsApiContext javascriptBridgeContext, @NonNull JsApiParams jsApiParams, @NonNull JsApiCallback javascriptBridgeCallback) throws Throwable {
        final JSONObject params = jsApiParams.getParams();
        final String method = params.getString("type");
        final JSONArray permissionArray = params.getJSONArray("permissions");
        // getString has already thrown if "type" is absent, so this catches only an empty type
        // string or an empty array.
        if (TextUtils.isEmpty(method) || permissionArray.length() == 0) {
            throw new ParamException("param error");
        }
        final String[] permissions = new String[permissionArray.length()];
        for (int i = 0; i < permissionArray.length(); ++i) {
            permissions[i] = permissionArray.getString(i);
        }
        JSONObject resultObj = new JSONObject();
        if ("isGranted".equals(method)) {
            resultObj.put("hasPermission", arePermissionsGranted(javascriptBridgeContext.getActivity(), permissions));
            notifyResult(javascriptBridgeCallback, resultObj);
        } else if ("requestPermission".equals(method)) {
            requestPermissions(javascriptBridgeContext, permissions, params)
                    .observe(javascriptBridgeContext.getActivity(), result -> {
                        onPermissionResult(javascriptBridgeCallback, result);
                    });
        } else {
            throw new ParamException("type is not implemented");
        }
        return true;
    }
}
