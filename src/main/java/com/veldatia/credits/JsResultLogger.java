/*
 * Receives the value returned by evaluateJavascript and only writes it to the log at error level,
 * under the CreditMarketFragment tag.
 */
package com.veldatia.credits;

import android.webkit.ValueCallback;

import com.platform.usercenter.mctools.log.McLogUtil;

/**
 * Logs the result of an evaluated script.
 *
 */
public class JsResultLogger implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        McLogUtil.e("CreditMarketFragment", "onReceiveValue value = " + value);
    }
}
