package com.prisario.editor.ui;

/**
 * Hides the action bar only if slideshowRunning is still set when this runs.
 */
final class SlideshowRunnable implements Runnable {
	final ImagePageAdapter owner;
	SlideshowRunnable(ImagePageAdapter imagepageadapter) {
		super();
		owner = imagepageadapter;
	}
	@Override
	public final void run() {
		if (owner.slideshowRunning)
			((ImageIntentViewActivity) owner.context).hideActionBar();
	}
}
