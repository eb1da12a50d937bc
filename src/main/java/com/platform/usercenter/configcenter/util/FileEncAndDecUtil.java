package com.platform.usercenter.configcenter.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Reads the encrypted config files bundled as assets.
 */
public final class FileEncAndDecUtil {
    private FileEncAndDecUtil() {
    }

    /**
     * Copies the asset to tmpFile and decrypts it. The key of the bundled files is not part of
     * this program, so the decryption fails and callers go on without the bundled copy.
     */
    public static String readStringFromAssetDecFile(Context context, String assetName, File tmpFile)
            throws IOException, GeneralSecurityException {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        throw new GeneralSecurityException("no key for " + assetName);
    }
}
