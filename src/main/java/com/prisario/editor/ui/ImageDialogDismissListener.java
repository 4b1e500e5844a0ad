/*
 * Click listener that dismisses the dialog it was built with. It keeps the activity reference, but
 * the click touches only the dialog.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

final class ImageDialogDismissListener implements View.OnClickListener{

	final Dialog dialog;
	final ImagePagerActivity activity;
	ImageDialogDismissListener(ImagePagerActivity activity,
			Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
