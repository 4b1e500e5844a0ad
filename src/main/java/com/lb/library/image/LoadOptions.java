package com.lb.library.image;

import com.lb.library.image.queue.QueueType;

/**
 * Options that ImageLoader.init reads once. The setters return this so calls can be chained.
 */
public final class LoadOptions {

	// path of the disk cache
	private String diskCacheDir;

	/**
	 * Zero or a negative value lets BitmapLoader derive the memory cache size from the memory
	 * class.
	 */
	private int cacheSize;

	private long diskCacheSize;

	private boolean memoryCacheEnabled = true;

	// turns the disk cache on (BitmapLoader); the memory cache is always used
	private boolean diskCacheEnabled = false;

	// read only as Decoder.loggingEnabled (ImageLoader.init)
	private boolean decoderLoggingEnabled;

	/**
	 * This is also both the core and the maximum size of the load thread pool.
	 */
	private int threadPoolSize = 5;
	private QueueType queueType = QueueType.FIFO;

	public int getCacheSize() {
		return cacheSize;
	}

	/**
	 * 设置线程的执行顺序
	 *
	 * @return 链式调用返回this
	 */
	public LoadOptions setQueueType(final QueueType type) {
		queueType = type;
		return this;
	}

	public long getDiskCacheSize() {
		return diskCacheSize;
	}

	public boolean isDiskCacheEnabled() {
		return diskCacheEnabled;
	}

	public LoadOptions enableDiskCache() {
		diskCacheEnabled = true;
		return this;
	}

	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	/**
	 * restore the default thread pool size
	 *
	 * @return this
	 */
	public LoadOptions resetThreadPoolSize() {
		threadPoolSize = 5;
		return this;
	}

	public String getDiskCacheDir() {
		return diskCacheDir;
	}

	public boolean isDecoderLoggingEnabled() {
		return decoderLoggingEnabled;
	}

	public LoadOptions disableDecoderLogging() {
		decoderLoggingEnabled = false;
		return this;
	}

    public QueueType getQueueType() {
        return queueType;
    }

}
