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
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs).putInt(0x00010000).putShort((short) 0x0100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(box("ftyp", "isom\\0\\0\\2\\0isomiso2mp41".getBytes()));
        out.writeBytes(box("moov", box("mvhd", mvhd.array())));
        return out.toByteArray();
    }
}
