package com.jalronor.android.host;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Test media: the smallest MP4 file whose movie header gives a duration. */
public final class Media {
    private Media() {
    }

    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes()).put(body).array();
    }

    public static byte[] mp4(int durationMs) {
        return mp4(durationMs, 0, 0);
    }

    /** A movie of WIDTHxHEIGHT video (a track header with that size; none when 0). */
    public static byte[] mp4(int durationMs, int width, int height) {
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs).putInt(0x00010000).putShort((short) 0x0100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(box("ftyp", "isom\\0\\0\\2\\0isomiso2mp41".getBytes()));
        byte[] moov = box("mvhd", mvhd.array());
        if (width > 0) {
            ByteBuffer tkhd = ByteBuffer.allocate(84);
            tkhd.putInt(0).putInt(0).putInt(0).putInt(1).putInt(0).putInt(durationMs).position(76);
            tkhd.putInt(width << 16).putInt(height << 16);
            moov = ByteBuffer.allocate(moov.length + 8 + 92).put(moov).put(box("trak", box("tkhd", tkhd.array()))).array();
        }
        out.writeBytes(box("moov", moov));
        return out.toByteArray();
    }
}
