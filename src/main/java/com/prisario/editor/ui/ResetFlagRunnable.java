package com.prisario.editor.ui;

final class ResetFlagRunnable implements Runnable {
	
	final ImagePagerActivity activity;

	ResetFlagRunnable(ImagePagerActivity activity) {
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
