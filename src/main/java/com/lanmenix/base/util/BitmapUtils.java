/*
 * Encodes a bitmap to bytes in the given format at quality 100; PNG, being lossless, ignores the
 * quality value.
 */
package com.lanmenix.base.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
