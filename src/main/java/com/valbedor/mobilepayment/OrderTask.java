/*
 * Places the order after initialisation and hands the result to the host. The constructor builds
 * an MPOrder.Req XML message from PayConfig, with signFlag deciding whether payMode is included,
 * and encrypts it; onPreExecute shows a progress dialog. doInBackground sends the message the same
 * way InitTask does, through HttpPostTask with polling or a direct post, and parses the reply into
 * orderData. onPostExecute closes the dialog and then reports an error, sends the handler a
 * message whose what code comes from the pay mode, or opens WebViewActivity for result 100.
 */
package com.valbedor.mobilepayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.valbedor.mobilepayment.activity.WebViewActivity;
import com.valbedor.mobilepayment.utils.LogUtils2;
import com.valbedor.mobilepayment.utils.PayUtils;
import com.valbedor.mobilepayment.utils.StringUtils;
import com.valbedor.mobilepayment.utils.XMLData;
import com.valbedor.mobilepayment.utils.XmlParser;

import com.valbedor.mobilepayment.GlobalPayState;
import com.valbedor.mobilepayment.PayConfig;
import com.valbedor.mobilepayment.DialogUtils;

import java.io.IOException;
import java.io.StringReader;

public class OrderTask extends AsyncTask<Integer, Integer, XMLData.ResponseResult> {
    String requestXml = "";
    Activity activity;
    Handler handler;
    Dialog progressDialog;
    /**
     * In the request, 0 adds a payMode element and any other value leaves it out. In
     * onPostExecute, only 1 takes payMode and tranType from the reply; every other value uses
     * PayConfig.payMode and PayConfig.defaultTranType.
     */
    private int signFlag;

    /**
     * Static so onPostExecute can read the order parsed by doInBackground; each successful parse
     * replaces it.
     */
    public static XMLData.UPOrderData orderData;

    public OrderTask(Activity activity, Handler handler, int signFlag) {
        this.activity = activity;
        this.handler = handler;
        this.signFlag = signFlag;
        // Built on the creating thread, then shown in onPreExecute and dismissed at the start of
        // onPostExecute.
        progressDialog = DialogUtils.createProgressDialog(activity, "正在加载中");

        if (signFlag == 0) {
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><CpPay application=\"MPOrder.Req\" version=\"20161209\" pluginVersion=\"" + PayConfig.pluginVersion + "\" terminalModel=\"" + PayConfig.terminalModel + "\" terminalOs=\"" + PayConfig.terminalOs + "\" pluginSerialNo=\"" + PayConfig.pluginSerialNo + "\" terminalPhysicalNo=\"" + PayConfig.terminalPhysicalNo + "\"><osVersion>20161209</osVersion><orderInfo>" + PayConfig.orderInfo + "</orderInfo><payMode>" + PayConfig.payMode + "</payMode><signFlag>" + signFlag + "</signFlag><deviceId>" + PayConfig.deviceId + "</deviceId></CpPay>";
        } else {
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><CpPay application=\"MPOrder.Req\" version=\"20161209\" pluginVersion=\"" + PayConfig.pluginVersion + "\" terminalModel=\"" + PayConfig.terminalModel + "\" terminalOs=\"" + PayConfig.terminalOs + "\" pluginSerialNo=\"" + PayConfig.pluginSerialNo + "\" terminalPhysicalNo=\"" + PayConfig.terminalPhysicalNo + "\"><osVersion>20161209</osVersion><orderInfo>" + PayConfig.orderInfo + "</orderInfo><signFlag>" + signFlag + "</signFlag><deviceId>" + PayConfig.deviceId + "</deviceId></CpPay>";
        }

        try {
            LogUtils2.info("MPorder请求内容reqContent=[" + requestXml + "]");
            // Newlines are stripped from the encrypted text, so the body is sent as a single line.
            requestXml = PayUtils.encrypt(requestXml).replaceAll("\\n", "");
            LogUtils2.info("MPorder加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected XMLData.ResponseResult doInBackground(Integer... arg0) {
        if (PayConfig.useHttpTask) {
            HttpPostTask task = PayUtils.createHttpPostTask(GlobalPayState.serverBaseUrl + "/payServer", requestXml);
            GlobalPayState.taskExecutor = new TaskExecutor(activity);
            GlobalPayState.currentTask = task;

            GlobalPayState.taskExecutor.submit(task);
            // The check forCount > 300 allows up to 301 sleeps of 300 ms, about 90 seconds, before
            // giving up with netResult still null.
            int forCount = 0;
            // 轮询等待联网结果，任务失败或超过次数上限时结束
            while (null == GlobalPayState.netResult) {
                // HttpPostTask clears currentTask when the request fails or returns nothing, which
                // ends the wait early with null.
                if (null == GlobalPayState.currentTask) {
                    GlobalPayState.currentTask = null;
                    return null;
                }

                if (forCount > 300) break;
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

        if (null == GlobalPayState.netResult) {
            return null;
        }

        LogUtils2.info("MUPorder返回结果netResult=[" + GlobalPayState.netResult + "]");
        // An invalid reply returns an empty ResponseResult instead of null, so it passes the null
        // check in onPostExecute and is handled by its response code.
        if (!PayUtils.isValidResponse(GlobalPayState.netResult)) {
            GlobalPayState.netResult = null;
            LogUtils2.info("AsyGlobalInfo.respDesc = [" + GlobalPayState.respDesc + "]");

            return new XMLData().new ResponseResult();
        }

        LogUtils2.info("解析后=[" + GlobalPayState.netResult + "]");

        XmlParser parser = new XmlParser();
        try {
            // A parse failure returns null, so onPostExecute reports it as 9801, the same as a
            // timeout.
            parser.setType(2);
            parser.setInput(new StringReader(GlobalPayState.netResult));
            orderData = parser.getOrderData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return parser.getResponse();
    }

    @Override
    protected void onPostExecute(XMLData.ResponseResult response) {
        //操作完成恢复标志
        GlobalPayState.netResult = null;
        //停止
        PayUtils.dismissDialog(activity, progressDialog);

        // Null means no reply, a failed request or a parse error; all are shown as 9801 unless the
        // activity is finishing.
        if (null == response)//无返回数据或者解析不成功
        {
            if (!activity.isFinishing()) {
                PayUtils.showMessage(activity, "9801", "网络链接超时", "");
            }
            return;
        }

        // With no code in the reply, a code stored in GlobalPayState is shown; otherwise 9807 is
        // shown.
        if (null == response.getRespCode() || response.getRespCode().equals("")) {
            if ((null != GlobalPayState.respCode) && !GlobalPayState.respCode.equals("")) {
                if (!activity.isFinishing())
                    PayUtils.showMessage(activity, GlobalPayState.respCode, GlobalPayState.respDesc, "");
            } else {
                if (!activity.isFinishing())
                    PayUtils.showMessage(activity, "9807", "下单失败", "");

            }
            return;
        }

        if (response.getRespCode().equals("0000")) {
            // orderData was set by this run's doInBackground, because a parse failure returns null
            // before getResponse is reached.
            String payMode = orderData.getPayMode();
            String tn = orderData.getTN();
            String tranType = orderData.getTranType();
            String ChannelOrderInfo = orderData.getChannelOrderInfo();
            Message msg = handler.obtainMessage();
            // The handler gets tn when it is non-empty, else the channel order info; e.g. an empty
            // tn and info "X" send "X".
            msg.obj = !StringUtils.isEmpty(tn) ? tn : ChannelOrderInfo;
            // Only signFlag 1 keeps the pay mode and transaction type from the reply; any other
            // value replaces both with the PayConfig values.
            if (signFlag != 1) {
                payMode = PayConfig.payMode;
                tranType = PayConfig.defaultTranType;
            }

            // A blank transaction type ends here with no message and no activity; the dialog was
            // already dismissed above.
            if (!PayUtils.isBlank(tranType)) {

                // Types 0005 and 0009 go to the handler; any other non-blank type opens
                // WebViewActivity with tn, tranType and payMode.
                if ("0005".equals(tranType) || "0009".equals(tranType)) {
                    //app支付
                    if (PayUtils.isBlank(payMode))
                        return;

                    // Each listed pay mode sets a fixed what code, e.g. SXP gives 2 and PBI gives
                    // 36. An unlisted mode keeps obtainMessage's default what of 0, the same as
                    // MUP.
                    if ("MUP".equals(payMode)) {
                        msg.what = 0;
                    } else if ("SXP".equals(payMode)) {
                        msg.what = 2;
                    } else if ("HWP".equals(payMode)) {
                        msg.what = 4;
                    } else if ("ZXP".equals(payMode)) {
                        msg.what = 21;
                    } else if ("XMP".equals(payMode)) {
                        msg.what = 25;
                    } else if ("MZP".equals(payMode)) {
                        msg.what = 27;
                    } else if ("LSP".equals(payMode)) {
                        msg.what = 30;
                    } else if ("CZP".equals(payMode)) {
                        msg.what = 32;
                    } else if ("VVP".equals(payMode)) {
                        msg.what = 33;
                    } else if ("OPP".equals(payMode)) {
                        msg.what = 29;
                    } else if ("PBI".equals(payMode)) {
                        msg.what = 36;
                    }

                    // sendMessage queues msg on the handler's thread, so the host acts on it after
                    // onPostExecute returns.
                    handler.sendMessage(msg);

                } else {
                    //H5支付
                    Intent it = new Intent(activity, WebViewActivity.class);
                    it.putExtra("tn", tn);
                    it.putExtra("tranType", tranType);
                    it.putExtra("payMode", payMode);

                    // Request code 100 is the code under which WebViewActivity's result comes back
                    // to this activity's onActivityResult.
                    activity.startActivityForResult(it, 100);
                }
            }
        } else if (response.getRespCode().equals("2000")) {
            Intent it = new Intent(activity, WebViewActivity.class);
            it.putExtra("tranType", "");
            it.putExtra("payMode", "");
            activity.startActivityForResult(it, 100);

        } else//返回错误
        {
            // Any other code is shown with the server's description appended.
            PayUtils.showMessage(activity, response.getRespCode(), "订单验证失败，" + response.getRespDesc(), "");
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog appears on the UI thread before doInBackground starts the request.
        PayUtils.showDialog(activity, progressDialog);
    }

}
