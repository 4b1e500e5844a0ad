/*
 * Runnable over the pager activity that ends auto-hiding; it touches the activity only through
 * hideActionBar and autoHideEnabled.
 */
package com.prisario.editor.ui;

final class PagerHideControlsRunnable implements Runnable {
	
	final ImagePagerActivity activity;

	PagerHideControlsRunnable(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Hides the controls first, then clears autoHideEnabled.
		activity.hideActionBar();
		activity.autoHideEnabled = false;
	}
}
