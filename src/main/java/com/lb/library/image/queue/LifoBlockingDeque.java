package com.lb.library.image.queue;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A work queue that hands out the newest task first: the pool offers at the head and takes from
 * the head.
 */
public class LifoBlockingDeque<E> extends LinkedBlockingDeque<E> {

    @Override
    public boolean offer(E e) {
        return offerFirst(e);
    }
}
