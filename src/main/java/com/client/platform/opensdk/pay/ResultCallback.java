/*
 * Callback that receives an integer result code and a message string.
 */
package com.client.platform.opensdk.pay;

public interface ResultCallback {
    void onResult(int result, String message);
}
