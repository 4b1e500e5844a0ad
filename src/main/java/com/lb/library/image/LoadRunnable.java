/*
 * Background task that loads one dispatcher's request and posts the result unless it has been
 * cancelled.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

import com.lb.library.CancelCheck;

public final class LoadRunnable implements Runnable {

	private BitmapLoader loader;
	private LoadDispatcher dispatcher;
	private CancelCheck canceler;

	public LoadRunnable(BitmapLoader loader, LoadDispatcher dispatcher) {
		this.loader = loader;
		this.dispatcher = dispatcher;
		this.canceler = new CancelCheck();
	}

	public final String getKey() {
		return dispatcher.getRequest().toString();
	}

	public final void cancel() {
		this.canceler.cancel();
	}

	@Override
	public final void run() {
		if (!this.canceler.isCancelled()) {
			Bitmap result = this.loader.load(this.dispatcher.getRequest(), this.canceler, false);
			// Checked again after loading, because cancel may arrive while load runs; a cancelled
			// result is dropped.
			if (!this.canceler.isCancelled())
				this.dispatcher.postResult(result);
		}

		// Reached whether or not the task was cancelled, so a finished task leaves the pending
		// list.
		LoadDispatcher.removeTask(this);
	}
}
