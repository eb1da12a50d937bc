/*
 * Runs the initial request of the payment flow off the UI thread and, on success, starts the order
 * step. The constructor builds an Init.Req XML message from PayConfig and encrypts it.
 * doInBackground sends it either through HttpPostTask on a TaskExecutor while polling
 * GlobalPayState, or with a direct HttpUtils.post. It then checks the reply and parses it into
 * configData and a ResponseResult. onPostExecute shows an error message or, after an optional
 * digest check, saves the configuration and runs OrderTask with signFlag 1.
 */
package com.valbedor.mobilepayment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.valbedor.mobilepayment.utils.LogUtils2;
import com.valbedor.mobilepayment.utils.PayUtils;
import com.valbedor.mobilepayment.utils.XMLData;
import com.valbedor.mobilepayment.utils.XmlParser;

import com.valbedor.mobilepayment.GlobalPayState;
import com.valbedor.mobilepayment.PayConfig;

import java.io.IOException;
import java.io.StringReader;

public class InitTask extends AsyncTask<Integer, Integer, XMLData.ResponseResult> {
    String requestXml = "";
    Activity activity;
    Handler handler;
    /**
     * Static so onPostExecute can read what doInBackground parsed; every run overwrites it.
     */
    public static XMLData.InitData configData;

    public InitTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><CpPay application=\"Init.Req\" version=\"" + PayConfig.version + "\" pluginVersion=\"" + PayConfig.pluginVersion + "\" " +
                "terminalModel=\"" + PayConfig.terminalModel + "\" terminalOs=\"" + PayConfig.terminalOs + "\" " +
                "terminalPhysicalNo=\"" + PayConfig.terminalPhysicalNo + "\"><configVersion>" + PayConfig.pluginVersion + "</configVersion><merchantId>" + PayConfig.merchantId + "</merchantId></CpPay>";

        try {
            LogUtils2.info("插件合法性请求内容reqContent=" + requestXml);
            // If encryption throws, the error is only printed and requestXml keeps the unencrypted
            // text.
            requestXml = PayUtils.encrypt(requestXml);
            LogUtils2.info("插件合法性加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected XMLData.ResponseResult doInBackground(Integer... arg0) {
        // Both branches end with the reply, or null, in GlobalPayState.netResult, which the code
        // below reads.
        if (PayConfig.useHttpTask) {
            HttpPostTask task = PayUtils.createHttpPostTask(GlobalPayState.serverBaseUrl + "/payServer", requestXml);
            GlobalPayState.taskExecutor = new TaskExecutor(activity);
            GlobalPayState.currentTask = task;

            GlobalPayState.taskExecutor.submit(task);
            // Waits in 300 ms steps. The check forCount > 200 lets 201 sleeps pass, about 60
            // seconds, before giving up with netResult still null.
            int forCount = 0;
            while (GlobalPayState.netResult == null) {
                // HttpPostTask clears currentTask on an empty reply or a failed request, which
                // ends the wait early with null.
                if (GlobalPayState.currentTask == null) {
                    GlobalPayState.currentTask = null;
                    return null;
                }

                if (forCount > 200) break;
                forCount++;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        } else {
            // 自行联网。（非HttpPostTask方式）
            try {
                GlobalPayState.netResult = HttpUtils.post(GlobalPayState.serverBaseUrl + "/payServer", requestXml);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A null here covers timeout, request failure and the direct-post IOException;
        // onPostExecute reports it as 9801.
        if (GlobalPayState.netResult == null)
            return null;
        LogUtils2.info("CPGlobalInfo.netResult=[" + GlobalPayState.netResult + "]");
        if (GlobalPayState.netResult.equals("")) LogUtils2.info("is kong");
        if (GlobalPayState.netResult != null) {
            LogUtils2.info("插件合法性验证返回结果netResult=[" + GlobalPayState.netResult + "]");
            // A reply that fails validation returns an empty ResponseResult instead of null, so
            // onPostExecute passes its null check and decides by the response code.
            if (!PayUtils.isValidResponse(GlobalPayState.netResult)) {
                GlobalPayState.netResult = null;
                return new XMLData().new ResponseResult();
            }
        }
        LogUtils2.info("解析后=[" + GlobalPayState.netResult + "]");

        XmlParser parser = new XmlParser();
        try {
            // Type 1 is used here with getInitData, while OrderTask uses 2 with getOrderData. A
            // setInput error is only printed, and the parser's results are still read below.
            parser.setType(1);
            parser.setInput(new StringReader(GlobalPayState.netResult));

        } catch (Exception e) {
            e.printStackTrace();
        }

        configData = parser.getInitData();

        return parser.getResponse();
    }

    @Override
    protected void onPostExecute(XMLData.ResponseResult response) {
        //操作完成恢复标志
        GlobalPayState.netResult = null;

        // A null result means timeout, failed request or direct-post error; it is shown as 9801
        // unless the activity is already finishing.
        if (null == response)//无返回数据或者解析不成功
        {
            if (!activity.isFinishing()) {
                PayUtils.showMessage(activity, "9801", "网络连接超时", "");
            }
            return;
        }

        // A missing or empty code prefers a code and description already stored in GlobalPayState,
        // and falls back to 9803 only when none is stored.
        if (null == response.getRespCode() || response.getRespCode().equals("")) {
            if ((null != GlobalPayState.respCode) && !GlobalPayState.respCode.equals("")) {
                if (!activity.isFinishing())
                    PayUtils.showMessage(activity, GlobalPayState.respCode, GlobalPayState.respDesc, "");
            } else {
                if (!activity.isFinishing())
                    PayUtils.showMessage(activity, "9803", "初始化报文解析失败", "");

            }
            return;
        }

        // On 0000 the order step follows; any other code is shown together with the server's
        // description.
        if (response.getRespCode().equals("0000")) {
            String configFilePath = PayConfig.configFilePath;

            // With no config file path the digest check is skipped and OrderTask runs directly.
            if ((null != configFilePath) && !configFilePath.equals("")) {
                // 计算摘要并与返回的摘要比对
                String beforDigest = configData.getPayload().trim() + PayConfig.terminalPhysicalNo;

                String getDigest = PayUtils.hashString(beforDigest);

                boolean flag = getDigest.equals(configData.getDigest().trim());

                LogUtils2.info("flag=[" + flag + "]");

                if (flag) {
                    // saveConfig runs only after the digest matches, and OrderTask with signFlag 1
                    // starts only after saveConfig.
                    PayUtils.saveConfig(activity, PayConfig.configFilePath);
                    new OrderTask(activity, handler, 1).execute();

                } else {
                    PayUtils.showMessage(activity, "9810", "配置文件验证失败", "");
                }
            } else {
                new OrderTask(activity, handler, 1).execute();
            }

        } else//返回错误
        {
            PayUtils.showMessage(activity, response.getRespCode(), "初始化失败，" + response.getRespDesc(), "");
        }
    }
}
