/*
 * Opens the photo editor on the image the pager is currently showing.
 */
package com.prisario.editor.ui;

import android.net.Uri;

import com.prisario.common.entity.MediaEntity;
import com.prisario.photoeditor.model.PhotoEditor;

final class PagerOpenEditorRunnable implements Runnable {
	
	final ImagePagerActivity activity;
	PagerOpenEditorRunnable(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		PhotoEditor.openEditor(
				activity,
				Uri.parse("file://"
						+ ((MediaEntity) activity.images
								.get(activity.currentIndex)).getData()), 0);
	}
}
