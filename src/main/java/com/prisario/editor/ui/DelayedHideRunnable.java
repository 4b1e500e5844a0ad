package com.prisario.editor.ui;

/**
 * Hides the action bar only if pendingHide is still set when this runs.
 */
final class DelayedHideRunnable implements Runnable {
	final ImagePageAdapter owner;
	DelayedHideRunnable(ImagePageAdapter adapter) {
		super();
		this.owner = adapter;
	}
	@Override
	public final void run() {
		if (owner.pendingHide)
			((ImageIntentViewActivity) owner.context).hideActionBar();
	}
}
