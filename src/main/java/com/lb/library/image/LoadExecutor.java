/*
 * Runs load tasks on a fixed-size thread pool whose queue order comes from QueueType.
 */
package com.lb.library.image;

import com.lb.library.image.queue.LifoBlockingDeque;
import com.lb.library.image.queue.QueueType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoadExecutor implements Executor {

	private final ThreadFactory threadFactory = new LoadThreadFactory();
	private ThreadPoolExecutor threadPool;
	private BlockingQueue workQueue;

	public LoadExecutor(int threadCount, QueueType queueType) {
		this(threadCount, threadCount, queueType);
	}

	private LoadExecutor(int corePoolSize, int maxPoolSize, QueueType queueType) {
		// Only FIFO selects LinkedBlockingDeque; any other value, null included, selects
		// LifoBlockingDeque.
		if (QueueType.FIFO == queueType)
			this.workQueue = new LinkedBlockingDeque();
		else
			this.workQueue = new LifoBlockingDeque();
		threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 10, TimeUnit.SECONDS, workQueue, threadFactory);
		// Core and maximum sizes are equal, so the pool never grows past threadCount. Idle
		// threads, core ones included, end after 10 seconds, so an idle loader holds no threads.
		threadPool.allowCoreThreadTimeOut(true);
	}

	@Override
	public final void execute(Runnable task) {
		threadPool.execute(task);
	}

}
