/*
 * Makes the load threads, each named with a number one higher than the last, starting at 1.
 */
package com.lb.library.image;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbered load threads that run at background priority.
 */
final class LoadThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(final Runnable task) {
        return new Thread("image-load-" + count.incrementAndGet()) {
            @Override
            public void run() {
                // The priority is set inside the new thread, because setThreadPriority applies to
                // the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                task.run();
            }
        };
    }
}
