package com.prisario.editor.ui;

/**
 * Hides the action bar only if pendingHide is still set when this runs.
 */
final class DelayedHideRunnable implements Runnable {
	final ImagePageAdapter owner;
	DelayedHideRunnable(ImagePageAdapter imagepageadapter) {
		super();
		owner = imagepageadapter;
	}
	@Override
	public final void run() {
		if (owner.pendingHide)
			((ImageIntentViewActivity) owner.context).hideActionBar();
	}
}
