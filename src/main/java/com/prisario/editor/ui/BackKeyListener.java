package com.prisario.editor.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	
	final ImagePagerActivity activity;

	BackKeyListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Returning false lets the dialog
		// also handle the key.
		if (i == 4 && keyevent.getAction() == 0)
			dialoginterface.dismiss();
		return false;
	}

}
