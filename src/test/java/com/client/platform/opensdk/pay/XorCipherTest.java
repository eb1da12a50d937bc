/*
 * Checks that XorCipher.xorString with key 8 restores the original string when applied twice, and
 * that cumulativeXor produces a fixed byte sequence that chainXor turns back into the input.
 */
package com.client.platform.opensdk.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XorCipherTest {

    @Test
    public void xorRoundTrips() {
        String masked = XorCipher.xorString("order 42", 8);
        assertEquals("order 42", XorCipher.xorString(masked, 8));

        XorCipher cipher = new XorCipher();
        byte[] chained = cipher.cumulativeXor(new byte[] {1, 2, 3, 0x7f});
        assertArrayEquals(new byte[] {0x13, 0x11, 0x12, 0x6d}, chained);
        assertArrayEquals(new byte[] {1, 2, 3, 0x7f}, cipher.chainXor(chained));
    }
}
