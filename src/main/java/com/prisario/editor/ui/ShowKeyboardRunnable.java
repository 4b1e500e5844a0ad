/*
 * Toggles the activity's soft keyboard when run, showing it with no show flags or hiding it with
 * HIDE_NOT_ALWAYS, depending on its current state.
 */
package com.prisario.editor.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	
	final ImagePagerActivity activity;
	ShowKeyboardRunnable(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
