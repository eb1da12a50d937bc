/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lower-case hex characters; if MD5 is
 * unavailable, the result is empty.
 */
package com.platform.usercenter.tools.algorithm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    private MD5Util() {
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns byte -1 into 255, written as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
