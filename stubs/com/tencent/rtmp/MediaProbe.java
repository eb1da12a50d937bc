// Stand-in part of the Tencent LiteAV player SDK (a video service with a licence; the served 9.x
// lacks the calls made): opens a media URL (http, https or file) and reads what an MP4 header says
// (duration, picture size); the players of the stand-in use it instead of a decoder.
package com.tencent.rtmp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

public final class MediaProbe {
    private static final int HEADER_LIMIT = 1 << 20;

    /** What was found: error null when the media could be opened. */
    public static final class Info {
        public String error;
        public long durationMs;
        public int width;
        public int height;
    }

    private MediaProbe() {
    }

    /** Blocking: call off the main thread. */
    public static Info probe(String url) {
        Info info = new Info();
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while (head.size() < HEADER_LIMIT && (n = in.read(buffer)) > 0) {
                    head.write(buffer, 0, n);
                }
            }
            readBoxes(ByteBuffer.wrap(head.toByteArray()), info);
        } catch (Exception e) {
            info.error = String.valueOf(e.getMessage());
        }
        return info;
    }

    /** Walks MP4 boxes: moov holds mvhd (time scale, duration) and trak/tkhd (16.16 width, height). */
    private static void readBoxes(ByteBuffer data, Info info) {
        while (data.remaining() >= 8) {
            int start = data.position();
            long size = data.getInt() & 0xffffffffL;
            String type = new String(new byte[]{data.get(), data.get(), data.get(), data.get()});
            if (size == 1 && data.remaining() >= 8) {
                size = data.getLong();
            } else if (size == 0) {
                size = data.limit() - start;
            }
            if (size < 8 || start + size > data.limit()) {
                return;
            }
            int end = (int) (start + size);
            ByteBuffer body = data.duplicate();
            body.limit(end);
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(body.slice(), info);
            } else if (type.equals("mvhd")) {
                int version = body.get();
                body.position(body.position() + 3 + (version == 1 ? 16 : 8));
                long scale = body.getInt() & 0xffffffffL;
                long duration = version == 1 ? body.getLong() : body.getInt() & 0xffffffffL;
                info.durationMs = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (type.equals("tkhd") && info.width == 0 && end - body.position() >= 8) {
                body.position(end - 8);
                info.width = body.getInt() >>> 16;
                info.height = body.getInt() >>> 16;
            }
            data.position(end);
        }
    }
}
