package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

/**
 * On click, dismisses only the given dialog.
 */
final class PopupDialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final ImagePagerActivity activity;
	PopupDialogDismissListener(ImagePagerActivity imagepageractivity,
			Dialog dialog) {
		super();
		activity = imagepageractivity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
