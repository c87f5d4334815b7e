package com.belnovio.android.util;

/**
 * A signal that wakes one waiter and then resets itself, like the .NET class of that name.
 */
public final class AutoResetEvent {
    private final Object monitor = new Object();
    private boolean signaled;

    public AutoResetEvent(boolean initialState) {
        signaled = initialState;
    }

    /**
     * Signals the event. A waiter, if any, is released; otherwise the next waitOne returns at
     * once.
     */
    public void set() {
        synchronized (monitor) {
            signaled = true;
            monitor.notify();
        }
    }

    /**
     * Waits up to timeout ms for the signal and consumes it. Returns false on timeout.
     */
    public boolean waitOne(long timeout) throws InterruptedException {
        synchronized (monitor) {
            long deadline = System.currentTimeMillis() + timeout;
            while (!signaled) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0)
                    return false;
                monitor.wait(remaining);
            }
            signaled = false;
            return true;
        }
    }
}
