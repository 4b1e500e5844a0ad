/*
 * Starts deleting the image at the activity's currentIndex when the confirm view is clicked. It
 * queues one DeleteOperation with OperationManager, passing a DeleteCallback that later updates
 * the list, and then closes the confirmation dialog.
 */
package com.prisario.editor.ui;

import android.app.Dialog;
import android.view.View;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.operation.DeleteOperation;
import com.prisario.gallery.operation.OperationManager;

import java.util.ArrayList;
import java.util.List;

final class PagerDeleteClickListener implements android.view.View.OnClickListener{
	
	final Dialog dialog;
	final ImagePagerActivity activity;
	
	PagerDeleteClickListener(ImagePagerActivity activity,
			Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		List operations = new ArrayList();
		operations.add(new DeleteOperation((MediaEntity) activity.images
				.get(activity.currentIndex)));
		OperationManager.getInstance().runOperations(operations,
				new DeleteCallback(this));
		// The dialog closes right away, and the delete result arrives later through
		// DeleteCallback.
		dialog.dismiss();
	}
}
