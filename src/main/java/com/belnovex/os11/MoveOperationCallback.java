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
	final OperationProgressDialog imageAdapter;
	final String name;
	final boolean moveAll;
	final MediaFolder album;

	MoveOperationCallback(MoveActivity activity1, String name, MediaFolder album, boolean moveall, OperationProgressDialog imageAdapter1) {
		activity = activity1;
		this.name = name;
		this.album = album;
		moveAll = moveall;
		imageAdapter = imageAdapter1;
	}

	@Override
	public void onConfirm(boolean replace) {
		// When name is null, the album's existing directory is used. Otherwise the operation runs
		// only if mkdirs returns true.
		if ((name == null) || (MediaFileUtils.subDirectory(name).mkdirs())) {
			// The wrappers carry the target path, the replace choice and the album state.
			ArrayList selectedItems = MediaSelectionManager.getInstance().getSelectedMoveOperations(album.getFile().getAbsolutePath(),
					replace, album.getState(), activity);
			OperationManager.getInstance().runOperations(selectedItems, new MoveResultCallback(this, selectedItems));
		}
	}
}
