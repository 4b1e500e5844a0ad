package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

/**
 * On click, dismisses only the dialog it was given.
 */
final class MenuDismissListener implements View.OnClickListener {

	final Dialog dialog;
	final PhotoMenuListener owner;

	MenuDismissListener(PhotoMenuListener photomenulistener,
			Dialog dialog) {
		super();
		this.owner = photomenulistener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
