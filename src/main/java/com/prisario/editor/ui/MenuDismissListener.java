/*
 * Closes the dialog passed in when its view is clicked. PhotoMenuListener uses it for the close
 * button of the details dialog.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

final class MenuDismissListener implements View.OnClickListener {

	final Dialog dialog;
	final PhotoMenuListener owner;

	MenuDismissListener(PhotoMenuListener listener,
			Dialog dialog) {
		super();
		this.owner = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
