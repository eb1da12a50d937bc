/*
 * Byte-level XOR helpers: a reversible chained XOR seeded with 0x12, whose two methods undo each
 * other in place, and a single-key XOR over a string's default-charset bytes.
 */
package com.client.platform.opensdk.pay;

public class XorCipher {

    /** 以 0x12 为初值做累积异或（原地修改） */
    public byte[] cumulativeXor(byte[] input) {
        if (input == null) return null;
        byte hashed = 0x12;
        int length = input.length;
        for (int i = 0; i < length; i++) {
            hashed ^= input[i];
            input[i] = hashed;
        }
        return input;
    }

    /** 还原 cumulativeXor 的结果（原地修改） */
    public byte[] chainXor(byte[] input) {
        // Walks from the end so input[i-1] still holds its encoded value when used; e.g. encoded
        // {0x13,0x11} gives 0x11^0x13=0x02, then 0x13^0x12=0x01, restoring {0x01,0x02}.
        for (int i = input.length - 1; i > 0; i--) {
            input[i] ^= input[i - 1];
        }
        input[0] ^= 0x12;
        return input;
    }

    /** 字符串每个字节与 key 异或 */
    public static String xorString(String input, int key) {
        byte[] bytes = input.getBytes();
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            // Only the low 8 bits of key affect each byte; the result is decoded again with the
            // platform default charset.
            bytes[i] ^= key;
        }
        return new String(bytes);
    }


}
