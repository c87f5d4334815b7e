package com.belnovio.android.net.util;

import android.content.Context;
import android.provider.Settings;

import com.belnovio.android.util.Utility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Network time by an SNTP query (RFC 4330) to the device's NTP server: the global setting
 * "ntp_server" when set. No server is built in here.
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_VERSION = 3;
    private static final int NTP_LEAP_NOSYNC = 3;
    private static final int NTP_STRATUM_DEATH = 0;
    private static final int NTP_STRATUM_MAX = 15;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
    private static final int TIMEOUT = 5000;
    private static final String TAG = "SntpClient";

    /**
     * Current time in epoch milliseconds from the NTP server. When no server is configured or the
     * query fails, the local clock (System.currentTimeMillis()) is returned, so a caller comparing
     * the two sees no difference and treats the clock as correct.
     */
    public static long getNow() {
        String server = getServer();
        if (server != null) {
            try {
                return System.currentTimeMillis() + requestClockOffset(server, TIMEOUT);
            } catch (Exception e) {
                Utility.LogD(TAG, "query to " + server + " failed: " + e);
            }
        }
        return System.currentTimeMillis();
    }

    private static String getServer() {
        Context context = Utility.getContext();
        String server = null;
        try {
            if (context != null) {
                server = Settings.Global.getString(context.getContentResolver(), "ntp_server");
            }
        } catch (Exception e) {
            server = null;
        }
        if (server == null || server.trim().length() == 0) {
            return null;
        }
        return server.trim();
    }

    /**
     * One SNTP exchange; returns how far the server clock is ahead of the local clock in ms.
     */
    private static long requestClockOffset(String host, int timeout) throws Exception {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            // The elapsed time is measured with the monotonic clock.
            long requestTime = System.currentTimeMillis();
            long requestTicks = System.nanoTime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            byte[] sentTransmit = new byte[8];
            System.arraycopy(buffer, TRANSMIT_TIME_OFFSET, sentTransmit, 0, 8);
            socket.send(request);

            byte[] reply = new byte[NTP_PACKET_SIZE];
            DatagramPacket response = new DatagramPacket(reply, reply.length);
            socket.receive(response);
            long responseTicks = System.nanoTime();
            long responseTime = requestTime + (responseTicks - requestTicks) / 1000000L;

            int leap = (reply[0] >> 6) & 0x3;
            int mode = reply[0] & 0x7;
            int stratum = reply[1] & 0xff;
            if (leap == NTP_LEAP_NOSYNC) {
                throw new Exception("server not synchronized");
            }
            if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
                throw new Exception("untrusted mode: " + mode);
            }
            if (stratum == NTP_STRATUM_DEATH || stratum > NTP_STRATUM_MAX) {
                throw new Exception("untrusted stratum: " + stratum);
            }
            for (int i = 0; i < 8; i++) {
                if (reply[ORIGINATE_TIME_OFFSET + i] != sentTransmit[i]) {
                    throw new Exception("reply does not answer this request");
                }
            }
            long originateTime = readTimeStamp(reply, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(reply, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(reply, TRANSMIT_TIME_OFFSET);
            if (transmitTime == 0) {
                throw new Exception("zero transmit time");
            }
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            return offset;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private static long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24)
                | ((long) (buffer[offset + 1] & 0xff) << 16)
                | ((long) (buffer[offset + 2] & 0xff) << 8)
                | (long) (buffer[offset + 3] & 0xff);
    }

    /** NTP timestamp at offset as epoch ms; 0 for an all-zero timestamp. */
    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return ((seconds - OFFSET_1900_TO_1970) * 1000L) + ((fraction * 1000L) >>> 32);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
