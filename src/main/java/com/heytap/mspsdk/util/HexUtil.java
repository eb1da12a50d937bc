/*
 * Converts between byte arrays and lowercase hex text. bytesToHex writes two digits per byte.
 * hexToBytes reads digit pairs back, and hexToString turns that result into a String with the
 * platform charset.
 */
package com.heytap.mspsdk.util;

import android.text.TextUtils;

public class HexUtil {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the output is "ff"
            // and not the sign-extended "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {//不够两位补0
                hex = 0 + hex;
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters becomes one byte: "0a" gives 0*16+10 = 10.
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return bytes;
    }

    /**
     * must text
     */
    public static String hexToString(String mustTextData) {
        byte[] bytes = hexToBytes(mustTextData);
        if(bytes == null){
            return "";
        }
        return new String(bytes);
    }
}
