/*
 * Holds the payment key strings used by the SDK: three are plain literals, and nine are derived
 * when the class is initialized by passing a literal through XorCipher.xorString with key 8. Any
 * read of a payKey field first triggers that static initialization.
 */
package com.client.platform.opensdk.pay;

public class PayConstants {
    public static final String plainKeyJ = "";
    public static final String plainKeyK = "";
    public static final String plainKeyL = "";
    public static final String payKeyA = XorCipher.xorString("", 8);
    public static final String payKeyB = XorCipher.xorString("", 8);
    public static final String payKeyC = XorCipher.xorString("", 8);
    public static final String payKeyD = XorCipher.xorString("", 8);
    public static final String payKeyE = XorCipher.xorString("", 8);
    public static final String payKeyF = XorCipher.xorString("", 8);
    public static final String payKeyG = XorCipher.xorString("", 8);
    public static final String payKeyH = XorCipher.xorString("", 8);
    public static final String payKeyI = XorCipher.xorString("", 8);
}
