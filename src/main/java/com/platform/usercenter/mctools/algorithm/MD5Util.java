package com.platform.usercenter.mctools.algorithm;

import java.nio.charset.StandardCharsets;

public final class MD5Util {
    private MD5Util() {
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5Hex(String text) {
        return com.platform.usercenter.tools.algorithm.MD5Util.getMD5(
                (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}
