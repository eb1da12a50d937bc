/*
 * Checks Digests output against fixed hex strings. digestWithFallback digests its second argument
 * unless that is empty, and then its first.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestsTest {

    @Test
    public void sha256HexGivesSixtyFourLowercaseDigits() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Digests.INSTANCE.sha256Hex("abc"));
    }

    @Test
    public void digestTakesTheFallbackUnlessItIsEmpty() {
        // MD5 of "b" and of "a".
        assertEquals("92eb5ffee6ae2fec3ad71c777531578f", Digests.INSTANCE.digestWithFallback("a", "b"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Digests.INSTANCE.digestWithFallback("a", ""));
        // Two nulls give a fixed digest rather than an exception.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Digests.INSTANCE.digestWithFallback(null, null));
    }
}
