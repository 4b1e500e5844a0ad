/*
 * Runs the move or copy once the user confirms. The selected items are wrapped as operations
 * toward the album's path and handed to the operation manager, and MoveResultCallback reports the
 * outcome.
 */
package com.belnovex.os11;

import com.prisario.common.entity.MediaFolder;
import com.prisario.gallery.media.MediaFileUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.dialog.MoveCallback;
import com.prisario.gallery.dialog.OperationProgressDialog;

import java.util.ArrayList;

final class MoveOperationCallback implements MoveCallback {
	final MoveActivity activity;
	final OperationProgressDialog progressDialog;
	final String name;
	/**
	 * Read by MoveResultCallback for the move_all check; the operations themselves use the isMove
	 * passed to onConfirm.
	 */
	final boolean move;
	final MediaFolder album;

	MoveOperationCallback(MoveActivity activity, String name, MediaFolder album, boolean move, OperationProgressDialog progressDialog) {
		this.activity = activity;
		this.name = name;
		this.album = album;
		this.move = move;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onConfirm(boolean isMove) {
		// A null name runs at once. A new name needs its folder made first, and nothing runs when
		// mkdirs returns false, as for a folder that already exists or cannot be made.
		if ((name == null) || (MediaFileUtils.subDirectory(name).mkdirs())) {
			// The wrappers carry the target path, the move flag and the album state.
			ArrayList selectedItems = MediaSelectionManager.getInstance().getSelectedMoveOperations(album.getFile().getAbsolutePath(),
					isMove, album.getState(), activity);
			OperationManager.getInstance().runOperations(selectedItems, new MoveResultCallback(this, selectedItems));
		}
	}
}
