/*
 * Shared helpers for the payment plugin. Requests are Base64-encoded and sent through HttpPostTask
 * instances, whose listener logs and clears the current task on error. Answers are checked with
 * isValidResponse, which records code 9802 in GlobalPayState on failure. showMessage usually ends
 * a run: its OK button sets the activity result and finishes the activity.
 */
package com.valbedor.mobilepayment.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.util.Xml;

import com.valbedor.mobilepayment.CallbackTask;
import com.valbedor.mobilepayment.GlobalPayState;
import com.valbedor.mobilepayment.HttpPostTask;
import com.valbedor.mobilepayment.InitTask;
import com.valbedor.mobilepayment.R;
import com.valbedor.mobilepayment.TaskListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import app.crypto.Digests;

/**
 * 插件工具：报文编码、联网任务、应答检查、摘要、配置保存和对话框
 */
public class PayUtils {
    public static final String EXTRA_RESP_CODE = "respCode";
    public static final String EXTRA_RESP_DESC = "respDesc";
    public static final String EXTRA_ORDER_INFO = "orderInfo";

    /** 请求报文按Base64编码发送 */
    public static String encrypt(String content) {
        // For example, "abc" gives "YWJj" followed by a line break, because DEFAULT wraps the
        // output into lines.
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * The listener only logs; HttpPostTask makes the request itself with url and body.
     */
    public static HttpPostTask createHttpPostTask(String url, String body) {
        return new HttpPostTask(new TaskListener() {
            @Override
            public void onStart(CallbackTask<?> task) {
                LogUtils2.info("联网开始 " + url);
            }

            @Override
            public void onSuccess(CallbackTask<?> task, Object result) {
                LogUtils2.info("联网结束 " + url);
            }

            // callbacksEnabled and retryable are not consulted here.
            @Override
            public void onError(CallbackTask<?> task, boolean callbacksEnabled, boolean retryable, Throwable e) {
                LogUtils2.info("联网异常 " + e);
                // 结束轮询
                GlobalPayState.currentTask = null;
            }
        }, url, body);
    }

    /**
     * 应答须是&lt;CpPay&gt;报文；否则记下9802及其描述
     */
    public static boolean isValidResponse(String response) {
        // Cleared first, so a valid answer leaves both empty and only a failure sets them.
        GlobalPayState.respCode = "";
        GlobalPayState.respDesc = "";
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            // nextTag skips the XML declaration and whitespace; the first element must be CpPay,
            // so another root element or plain text fails.
            if (parser.nextTag() == XmlPullParser.START_TAG && "CpPay".equals(parser.getName())) {
                return true;
            }
        } catch (Exception e) {
            // A null response also ends up here, because StringReader rejects null.
            LogUtils2.info("应答报文无法解析 " + e);
        }
        GlobalPayState.respCode = "9802";
        GlobalPayState.respDesc = "应答报文格式错误";
        return false;
    }

    public static String hashString(String content) {
        return Digests.INSTANCE.sha256Hex(content);
    }

    /** 保存验证通过的配置内容 */
    public static void saveConfig(Activity activity, String path) {
        // Overwrites the file at path with InitTask.configData's payload, which must already be
        // set. Write errors are only logged, so the caller cannot tell that a save failed.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(InitTask.configData.getPayload().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils2.info("配置保存失败 " + e);
        }
    }

    /**
     * 结果对话框；确定后带应答码、描述和订单信息结束页面
     */
    public static void showMessage(final Activity activity, final String code, final String desc, final String extra) {
        // On a finishing activity there is no dialog, and no result is set.
        if (activity.isFinishing()) {
            return;
        }
        // Code 0000 shows the success text. Any other code shows the description with the code in
        // full-width brackets, so description X with code 9800 gives "X（9800）".
        String message = "0000".equals(code) ? "支付成功" : desc + "（" + code + "）";
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.cp_ok, (dialog, which) -> {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_RESP_CODE, code);
                    result.putExtra(EXTRA_RESP_DESC, desc);
                    result.putExtra(EXTRA_ORDER_INFO, extra);
                    // Only 0000 returns RESULT_OK; every other code returns RESULT_CANCELED with
                    // the same extras.
                    activity.setResult("0000".equals(code) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
                    activity.finish();
                })
                .show();
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        // Skipped for a null dialog or a finishing activity.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isBlank(String s) {
        // Null, empty and whitespace-only strings all count as blank.
        return s == null || s.trim().length() == 0;
    }
}
