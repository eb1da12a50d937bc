/*
 * Runs as one step of a pay chain: before passing control on, it builds and sends a pay token,
 * records the start of payment for statistics, and registers a pay receiver. It then checks the EU
 * flag and whether a server host is needed, marking any problem as a status on the shared
 * payResource. When a host is needed it is requested asynchronously, and the chain resumes from
 * the request's callback. Otherwise the chain resumes at once. The same context, parameters,
 * resource, chain and callback are passed on unchanged, so later handlers see any status set here.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.pay.opensdk.PayUpdateHelper;
import com.oplus.pay.opensdk.config.ServerConfigManager;
import com.oplus.pay.opensdk.config.ServerHostCallback;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.statistic.PayStatistics;
import com.oplus.pay.opensdk.statistic.StatisticReporter;
import com.oplus.pay.opensdk.statistic.helper.StatisticLogger;
import com.oplus.pay.opensdk.statistic.model.BizNode;
import com.oplus.pay.opensdk.statistic.model.BizResult;
import com.oplus.pay.opensdk.statistic.model.TransactionProcessStatusCodes;
import com.oplus.pay.opensdk.utils.ExpandInfoHelper;
import com.oplus.pay.opensdk.utils.PayAppUtils;
import com.oplus.pay.opensdk.utils.PayParamsConverter;
import com.oplus.pay.opensdk.utils.Resource;

import crypto.CryptoHelper;

public class CheckStartHandler implements PayHandler {

    /**
     * Saves the parameters, converted to PayParameters, for statistics and reports the START_PAY
     * node as a success with status code 0000.
     */
    private void recordStart(Context context, PreOrderParameters preOrderParameters) {
        PayStatistics.saveParameters(context, PayParamsConverter.toPayParameters(preOrderParameters));
        StatisticReporter.reportBizResult(preOrderParameters.inputParameters, BizNode.START_PAY.getValue(), TransactionProcessStatusCodes.CODE_00_000_0000.getStatusCode(), BizResult.SUCCESS.getValue());
    }

    private void prepareToken(PreOrderParameters preOrderParameters) {
        String paramPreOrderAction = PayAppUtils.getInputValue(preOrderParameters.inputParameters, "preOrderAction");
        String prePayToken = preOrderParameters.prePayToken;
        // A pre-order action together with a pre-pay token means the order was already created
        boolean isRepeat = !TextUtils.isEmpty(paramPreOrderAction) && !TextUtils.isEmpty(prePayToken);
        String expandInfo = ExpandInfoHelper.buildExpandInfo(preOrderParameters.expandInfo);
        // Repeat orders and plain pre-order parameters pass null where a partner order would go.
        // Only a first-time PayParameters supplies mPartnerOrder, and it always prepares with
        // isRepeat false.
        if (isRepeat || !(preOrderParameters instanceof PayParameters)) {
            CryptoHelper.INSTANCE.prepare(isRepeat, null, preOrderParameters.prePayToken, expandInfo);
            String payToken = CryptoHelper.INSTANCE.buildToken(null, preOrderParameters.prePayToken);
            // attachResult runs before sendToken, and sendToken's expand info is parsed from the
            // parameters at that point rather than taken from the string built above.
            ExpandInfoHelper.attachResult(payToken, preOrderParameters);
            CryptoHelper.INSTANCE.sendToken(payToken, ExpandInfoHelper.parseExpandInfo(preOrderParameters.expandInfo));
        } else {
            PayParameters payParameters = (PayParameters) preOrderParameters;
            CryptoHelper.INSTANCE.prepare(false, payParameters.mPartnerOrder, payParameters.prePayToken, expandInfo);
            String payToken = CryptoHelper.INSTANCE.buildToken(payParameters.mPartnerOrder, payParameters.prePayToken);
            ExpandInfoHelper.attachResult(payToken, preOrderParameters);
            CryptoHelper.INSTANCE.sendToken(payToken, ExpandInfoHelper.parseExpandInfo(preOrderParameters.expandInfo));
        }
    }

    /**
     * PayParameters are registered as they are. Any other PreOrderParameters are converted first,
     * so registerPayReceiver always receives a PayParameters.
     */
    private void registerReceiver(Context context, PreOrderParameters preOrderParameters) {
        if (preOrderParameters instanceof PayParameters) {
            PayParameters payParameters = (PayParameters) preOrderParameters;
            PayUpdateHelper.INSTANCE.registerPayReceiver(context, payParameters);
            return;
        }
        PayUpdateHelper.INSTANCE.registerPayReceiver(context, PayParamsConverter.toPayParameters(preOrderParameters));
    }

    @Override
    public void handle(Context context, PreOrderParameters preOrderParameters, Resource<Intent> payResource, PayChain chain, Callback callback) {
        StatisticLogger.logInfo("CheckStart");
        // These three steps run before either check, so they happen even when a check below
        // records an error status.
        prepareToken(preOrderParameters);
        recordStart(context, preOrderParameters);
        registerReceiver(context, preOrderParameters);
        if (PayAppUtils.isFlagSet(preOrderParameters.inputParameters, "isEU")) {
            StatisticReporter.reportStatEventWithType(
                    preOrderParameters.inputParameters,
                    BizNode.START_PAY.getValue(),
                    TransactionProcessStatusCodes.CODE_00_000_0001.getStatusCode(),
                    BizResult.ERROR.getValue(), PaySdkEnum.CheckEU.getCode() + PaySdkEnum.CheckEU.getMsg(),
                    TransactionProcessStatusCodes.CODE_00_000_0001.getDesc(),
                    "",
                    ""
            );
            // The EU case only reports an error event and sets CheckEU on the resource. It does
            // not return, so execution still reaches the host check and the chain call below.
            payResource.updateStatus(PaySdkEnum.CheckEU);
        }

        // When a host is required, a CheckStart error event is reported before the request. The
        // chain then resumes only from the callback: both success and failure continue it, and
        // failure also sets CheckStart on the resource.
        if (PayAppUtils.isServerHostRequired(context, preOrderParameters.userRegisterCountry)) {
            StatisticReporter.reportStatEventWithType(
                    preOrderParameters.inputParameters,
                    BizNode.START_PAY.getValue(),
                    TransactionProcessStatusCodes.CODE_00_000_0002.getStatusCode(),
                    BizResult.ERROR.getValue(),
                    PaySdkEnum.CheckStart.getCode() + PaySdkEnum.CheckStart.getMsg(),
                    TransactionProcessStatusCodes.CODE_00_000_0002.getDesc(),
                    "",
                    ""
            );

            ServerConfigManager.requestServerHost(context, preOrderParameters.mCountryCode, preOrderParameters.prePayToken, new ServerHostCallback() {
                @Override
                public void onServerHost(String serverHost) {
                    StatisticLogger.logInfo("serverHost " + serverHost);
                    // The anonymous callback captures all five arguments, so the chain continues
                    // with the same state once the host request finishes.
                    chain.process(context, preOrderParameters, payResource, chain, callback);
                }

                @Override
                public void onFailure() {
                    payResource.updateStatus(PaySdkEnum.CheckStart);
                    chain.process(context, preOrderParameters, payResource, chain, callback);
                }
            });
        } else {
            // No host is needed, so the next step runs synchronously on the calling thread.
            chain.process(context, preOrderParameters, payResource, chain, callback);
        }
    }
}
