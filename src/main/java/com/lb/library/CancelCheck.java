package com.lb.library;

/**
 * Cancelled on one thread and read on another, so the flag is volatile.
 */
public class CancelCheck {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
