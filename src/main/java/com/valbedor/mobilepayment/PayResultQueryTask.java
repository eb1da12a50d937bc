/*
 * Background task that asks the pay server for an order's result and reports it to the user. The
 * constructor builds an XML query from PayConfig fields and encrypts it. onPreExecute shows a
 * progress dialog, doInBackground posts the query and validates and parses the reply, and
 * onPostExecute maps the response code to a message. The reply travels through the shared
 * GlobalPayState.netResult, which must be null when a task starts and is cleared again in
 * onPostExecute.
 */
package com.valbedor.mobilepayment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Base64;

import com.valbedor.mobilepayment.utils.LogUtils2;
import com.valbedor.mobilepayment.utils.PayUtils;
import com.valbedor.mobilepayment.utils.XMLData;
import com.valbedor.mobilepayment.utils.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class PayResultQueryTask extends AsyncTask<Integer, Integer, XMLData.ResponseResult> {

    /**
     * Text taken from the parsed reply; on code "0000" it is Base64-decoded and shown.
     */
    String orderInfo;//订单信息
    Activity activity;
    Dialog progressDialog; //进度条对话框
    /**
     * Encrypted request body; if encryption throws, it keeps the plain XML.
     */
    String requestContent;

    public PayResultQueryTask(Activity activity) {
        this.activity = activity;

        progressDialog = DialogUtils.createProgressDialog(activity, "正在获取支付结果");


        //拼装请求串
        requestContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<CpPay"
                + " application=\"MPQuery.Req\""
                + " version=\"1.0.0\""
                + " pluginVersion=\"" + PayConfig.pluginVersion + "\""
                + " terminalModel=\"" + PayConfig.terminalModel + "\""
                + " terminalOs=\"" + PayConfig.terminalOs + "\""
                + " pluginSerialNo=\"" + PayConfig.pluginSerialNo + "\""
                + " terminalPhysicalNo=\"" + PayConfig.terminalPhysicalNo + "\">"
                + "<terminalIdA>" + PayConfig.terminalIdA + "</terminalIdA>"
                + "<terminalIdB>" + PayConfig.terminalIdB + "</terminalIdB>"
                + "<terminalIdC>" + PayConfig.terminalIdC + "</terminalIdC>"
                + "<orderInfo>" + PayConfig.orderInfo + "</orderInfo><deviceId>" + PayConfig.deviceId + "</deviceId></CpPay>";
        //加密
        try {
            LogUtils2.info("MUPSign请求内容reqContent=[" + requestContent + "]");
            requestContent = PayUtils.encrypt(requestContent);
            // Removes every newline so the encrypted body is sent as one line.
            requestContent = requestContent.replaceAll("\\n", "");
            LogUtils2.info("MUPSign加密后的请求内容reqContent=[" + requestContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected XMLData.ResponseResult doInBackground(Integer... params) {
        if (PayConfig.useHttpTask) {
            //给交易请求创建任务
            HttpPostTask t = PayUtils.createHttpPostTask(GlobalPayState.serverBaseUrl + "/payServer", requestContent);

            //提交任务，获取响应结果XML数据
            GlobalPayState.taskExecutor = new TaskExecutor(activity);
            // The loop below returns null as soon as currentTask is set to null, so clearing it
            // elsewhere cancels the wait.
            GlobalPayState.currentTask = t;
            GlobalPayState.taskExecutor.submit(t);

            //轮询处理，等待异步net线程处理结果返回，并判断超时情况（最多约300次，每次600毫秒）
            int intervalCount = 0;
            // The loop ends only when the executor stores a reply in netResult, the task is
            // cancelled or the count runs out; a netResult left over from an earlier task would
            // skip it entirely.
            while (GlobalPayState.netResult == null) {
                if (GlobalPayState.currentTask == null) {
                    GlobalPayState.currentTask = null;
                    return null;
                }

                // Counts 0 to 300 all pass this check, so the wait ends after 301 sleeps, about
                // 180.6 seconds.
                if (intervalCount > 300) {
                    break;
                }

                intervalCount++;
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and polling carries on.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                //单线程调用
                GlobalPayState.netResult =  HttpUtils.post(GlobalPayState.serverBaseUrl + "/payServer", requestContent);
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null here means a timeout or a failed post; onPostExecute then shows code 9801.
        if (GlobalPayState.netResult == null) {
            return null;
        }

        LogUtils2.info("MUPSign返回结果netResult=[" + GlobalPayState.netResult + "]");
        // 检验服务器返回的报文格式
        if (!PayUtils.isValidResponse(GlobalPayState.netResult)) {
            GlobalPayState.netResult = null;
            //显示错误
            LogUtils2.info("AsyGlobalInfo.respDesc = [" + GlobalPayState.respDesc + "]");
            // Returns a fresh result instead of null, so the user sees the response-code path
            // rather than the timeout message.
            return new XMLData().new ResponseResult();
        }

        LogUtils2.info("" + GlobalPayState.netResult + "]");
        //解析返回的XML，取出状态码，确认支付结果
        XmlParser parser = new XmlParser();
        try {
            parser.setType(6);
            parser.setInput(new StringReader(GlobalPayState.netResult));
            orderInfo = parser.getText();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure also yields null and is reported as a network timeout.
            return null;
        }

        return parser.getResponse();
    }

    @Override
    protected void onPostExecute(XMLData.ResponseResult result) {
        // Cleared first so the next task's polling loop does not pick up this reply.
        GlobalPayState.netResult = null;
        //取消进度条对话框
        PayUtils.dismissDialog(activity, progressDialog);

        //无结果（超时或解析错误），显示错误对话框
        if (result == null) {
            // Each message is guarded by isFinishing so no dialog is shown on an activity that is
            // closing.
            if (!activity.isFinishing()) {
                PayUtils.showMessage(activity, "9801", "网络链接超时", "");
            }
            return;
        }

        //取出交易响应状态码，提示相应消息
        if (result.getRespCode() == null || result.getRespCode().equals("")) {
            // With no code in the result, the code and description kept in GlobalPayState are
            // shown instead, or 9806 if none is set.
            String respCode = GlobalPayState.respCode;

            if (respCode != null && !respCode.equals("")) {
                if (!activity.isFinishing()) {
                    PayUtils.showMessage(activity, GlobalPayState.respCode, GlobalPayState.respDesc, "");
                }
            } else {
                //未知异常处理
                if (!activity.isFinishing()) {
                    PayUtils.showMessage(activity, "9806", "状态未知，请到后台查询！", "");
                }
            }
        } else if (result.getRespCode().equals("0000")) {
            //支付成功
            LogUtils2.info("orderInfo_resp=[" + orderInfo + "]");
            try {
                byte[] b = Base64.decode(orderInfo.toString().getBytes("utf-8"),Base64.DEFAULT); //Base64解码
                // Decoded bytes become a string using the platform default charset.
                orderInfo = new String(b);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PayUtils.showMessage(activity, "9806", "状态未知，请到后台查询！", orderInfo);
            }
            LogUtils2.info("Base64解码后orderInfo_resp=[" + orderInfo + "]");
            if (!activity.isFinishing()) {
                PayUtils.showMessage(activity, "0000", "", orderInfo);
            }
        } else if ("1018".equals(result.getRespCode()) ||
                "0001".equals(result.getRespCode()) ||
                "1011".equals(result.getRespCode())) {
            // These three codes are shown only when keepDialogOnError is set; otherwise the dialog
            // closes with no message.
            if (PayConfig.keepDialogOnError) {
                //仅在配置开启时显示这些状态码的错误信息
                PayUtils.showMessage(activity, result.getRespCode(), result.getRespDesc(), "");
            }
        } else {
            // Every other code is shown with the server's own description.
            PayUtils.showMessage(activity, result.getRespCode(), result.getRespDesc(), "");

        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        //显示进度条对话框
        PayUtils.showDialog(activity, progressDialog);


    }
}
