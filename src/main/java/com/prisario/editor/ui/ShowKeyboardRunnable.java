package com.prisario.editor.ui;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	
	final ImagePagerActivity activity;
	ShowKeyboardRunnable(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}
	@Override
	public final void run() {
		((InputMethodManager) activity.getSystemService("input_method"))
				.toggleSoftInput(0, 2);
	}
}
