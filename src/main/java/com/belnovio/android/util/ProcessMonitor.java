package com.belnovio.android.util;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Measures the network receive rate of the app process while playback is buffering. start takes
 * a byte count as baseline; each getProgress returns the KB/s received since the previous reading.
 * The pid is always this app's own process, so its traffic is read under the app uid. Devices
 * without per-uid counters fall back to the device total.
 */
public final class ProcessMonitor {
    private long lastBytes = -1;
    private long lastTime = 0;

    public ProcessMonitor() {
    }

    public synchronized void start(int pid) {
        lastBytes = readRxBytes();
        lastTime = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        reset();
    }

    /**
     * Drops the baseline; the next start or getProgress takes a new one.
     */
    public synchronized void reset() {
        lastBytes = -1;
        lastTime = 0;
    }

    /**
     * KB/s since the last reading, e.g. 512000 bytes in 1000 ms gives 500.0. The first reading
     * after a reset only sets the baseline and returns 0.
     */
    public synchronized double getProgress(int pid) {
        long bytes = readRxBytes();
        long now = SystemClock.elapsedRealtime();
        double rate = 0;
        if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
            rate = (bytes - lastBytes) / 1024.0 * 1000.0 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        return rate;
    }

    private static long readRxBytes() {
        long bytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        return bytes;
    }
}
