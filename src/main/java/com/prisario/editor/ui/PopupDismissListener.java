/*
 * When a popup window closes, sets the activity window's alpha back to 1.0, making the window
 * fully opaque again.
 */
package com.prisario.editor.ui;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	final ImagePagerActivity activity;
	PopupDismissListener(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0F;
		// Changing the fetched params alone does not update the window, so they are written back.
		window.setAttributes(params);
	}
}
