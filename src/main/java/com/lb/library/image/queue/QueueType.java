package com.lb.library.image.queue;

/**
 * Order in which queued loads run: oldest first, or newest first.
 */
public enum QueueType {
    FIFO, LIFO
}
