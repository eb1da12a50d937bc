/*
 * Runs one payment for an order passed in the intent. onCreate fills PayConfig and GlobalPayState
 * from the device, the order and the app config, then starts InitTask with a handler. A message on
 * that handler starts the UnionPay control. The control's return, the H5 page's return or a
 * missing control all lead to PayResultQueryTask. The static state set here is shared with those
 * tasks, so it must be in place before InitTask runs.
 */
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.unionpay.UPPayAssistEx;
import com.valbedor.mobilepayment.GlobalPayState;
import com.valbedor.mobilepayment.InitTask;
import com.valbedor.mobilepayment.PayConfig;
import com.valbedor.mobilepayment.PayResultQueryTask;
import com.valbedor.mobilepayment.R;
import com.valbedor.mobilepayment.utils.PayUtils;
import com.valbedor.mobilepayment.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import config.AppConfig;

/**
 * 插件入口：extras "orderInfo"（订单JSON）和 "mode"（银联环境，"00"生产）。
 * 插件合法性验证（InitTask）→ 下单（OrderTask）→ 银联/手机钱包或H5支付 → 支付结果查询（PayResultQueryTask）。
 * 结果对话框确定后结束，结果里带 respCode、respDesc、orderInfo。
 */
public class MainActivity extends Activity {
    public static final String EXTRA_ORDER_INFO = "orderInfo";
    public static final String EXTRA_MODE = "mode";

    /**
     * UnionPay environment taken from the intent; it is passed unchanged to both start calls and
     * may be null.
     */
    private String mode;

    // OrderTask的msg.what：0 银联（MUP），其余为手机钱包的SE类型（2 SXP、4 HWP、21 ZXP、25 XMP、27 MZP、29 OPP、30 LSP、32 CZP、33 VVP、36 PBI）
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startWalletPay(msg.what, (String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String orderInfo = getIntent().getStringExtra(EXTRA_ORDER_INFO);
        mode = getIntent().getStringExtra(EXTRA_MODE);
        // Without an order, only the error dialog opens: no configuration is set and no task
        // starts, and the dialog's OK finishes with code 9800.
        if (StringUtils.isEmpty(orderInfo)) {
            PayUtils.showMessage(this, "9800", "缺少订单信息", "");
            return;
        }
        // ANDROID_ID can be null, so it falls back to an empty string, and the same value fills
        // deviceId.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PayConfig.terminalModel = Build.MODEL;
        PayConfig.terminalOs = "Android " + Build.VERSION.RELEASE;
        PayConfig.terminalPhysicalNo = deviceId == null ? "" : deviceId;
        PayConfig.deviceId = PayConfig.terminalPhysicalNo;
        PayConfig.orderInfo = orderInfo;
        PayConfig.merchantId = merchantId(orderInfo);
        // A random UUID with its hyphens removed, giving 32 hex characters.
        PayConfig.pluginSerialNo = UUID.randomUUID().toString().replace("-", "");
        PayConfig.configFilePath = new File(getFilesDir(), "cppay_config.xml").getPath();
        // Trailing slashes are trimmed, so "base//" becomes "base" and a path such as "/h5Pay"
        // joins with a single slash.
        GlobalPayState.serverBaseUrl = AppConfig.getValue(this, AppConfig.SERVER_URL).replaceAll("/+$", "");
        // Static state lives on between runs in one process, so the previous result and task are
        // cleared here.
        GlobalPayState.netResult = null;
        GlobalPayState.currentTask = null;
        new InitTask(this, handler).execute();
    }

    private static String merchantId(String orderInfo) {
        try {
            // A missing MerId gives an empty string through optString; invalid JSON also gives an
            // empty string.
            return new JSONObject(orderInfo).optString("MerId");
        } catch (JSONException e) {
            return "";
        }
    }

    private void startWalletPay(int what, String tn) {
        // A what of 0 uses startPay; any other value goes to startSEPay as two digits, so 4
        // becomes "04".
        int started = what == 0
                ? UPPayAssistEx.startPay(this, null, null, tn, mode)
                : UPPayAssistEx.startSEPay(this, null, null, tn, mode, String.format(Locale.US, "%02d", what));
        if (started != UPPayAssistEx.PLUGIN_VALID) {
            // 没有可用的支付控件：直接向服务器查询订单结果
            new PayResultQueryTask(this).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // H5支付页（100）或支付控件返回后，以服务器的支付结果为准
        new PayResultQueryTask(this).execute();
    }
}
