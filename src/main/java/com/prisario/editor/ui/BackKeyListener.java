/*
 * Closes the dialog it is attached to when the back key goes down, while every other key and the
 * back key's up press pass through unchanged.
 */
package com.prisario.editor.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	
	final ImagePagerActivity activity;

	BackKeyListener(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Only ACTION_DOWN is checked, so one back press dismisses once and not twice.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Returning false lets the dialog also handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			dialog.dismiss();
		return false;
	}

}
