// Stand-in for the vendor base library's signature check (com.heytap.baselib.utils), which no
// registry serves. The keys it is handed are hex X.509 EC P-256 public keys, so it verifies
// SHA256withECDSA signatures despite its name; any bad key, signature or content gives false.
package com.heytap.baselib.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class RSA2048Utility {
    private RSA2048Utility() {
    }

    public static boolean verifyRSA(byte[] content, byte[] sign, String hexKey) {
        try {
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(hex(hexKey)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(content);
            return verifier.verify(sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
