/*
 * Writes a minimal MP4 file made of an ftyp box and a moov box, which holds mvhd and a trak with
 * tkhd, with no media samples. The result is enough for a player to read duration and picture
 * size. box prefixes a payload with its 4-byte big-endian total size and 4-character type, and
 * concat joins two boxes. The file's URI string is returned for use as a play URL.
 */
package com.lanmenix.player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes the header of an MP4 file (no samples): its length and picture size. */
public final class Mp4Header {
    public static String write(File file, int seconds, int width, int height) throws IOException {
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.position(12);
        // mvhd fields start after version, flags and the two times at offset 12: a timescale of
        // 1000 units per second, then duration. For example, 10 seconds gives 10000. seconds *
        // 1000 overflows int above 2147483 seconds.
        mvhd.putInt(1000).putInt(seconds * 1000);
        ByteBuffer tkhd = ByteBuffer.allocate(84);
        tkhd.position(76);
        // Width and height in tkhd sit at offset 76 as 16.16 fixed point, so 640 becomes 640 << 16
        // = 41943040. Values of 32768 or more reach the sign bit.
        tkhd.putInt(width << 16).putInt(height << 16);
        byte[] moov = box("moov", concat(box("mvhd", mvhd.array()), box("trak", box("tkhd", tkhd.array()))));
        // The ftyp payload is the major brand isom, a zero minor version, and isom as a compatible
        // brand. The whole file is 20 + 216 = 236 bytes.
        Files.write(file.toPath(), concat(box("ftyp", "isom\0\0\0\0isom".getBytes(StandardCharsets.US_ASCII)), moov));
        return file.toURI().toString();
    }

    private static byte[] box(String type, byte[] payload) {
        // The size counts the 8 header bytes as well, so a 100-byte mvhd payload gives a 108-byte
        // box.
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(payload).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
