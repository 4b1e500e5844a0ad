/*
 * Opens PhotoEditor's puzzle screen with a one-element list holding the data path of the image at
 * the activity's currentIndex.
 */
package com.prisario.editor.ui;

import com.prisario.common.entity.MediaEntity;
import com.prisario.photoeditor.model.PhotoEditor;

import java.util.ArrayList;

final class OpenPuzzleRunnable implements Runnable {

	final ImagePagerActivity activity;
	OpenPuzzleRunnable(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
		ArrayList paths = new ArrayList();
		// currentIndex must lie within images when this runs, or get throws.
		paths.add(((MediaEntity) activity.images
				.get(activity.currentIndex)).getData());
		PhotoEditor.openPuzzle(activity, paths, 12);
	}
}
