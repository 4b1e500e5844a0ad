package com.prisario.editor.ui;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final ImagePagerActivity activity;
	PopupDismissListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}

	@Override
	public final void onDismiss() {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutparams = window.getAttributes();
		// Restores full window opacity when the popup closes.
		layoutparams.alpha = 1.0F;
		window.setAttributes(layoutparams);
	}
}
