/*
 * Tracks a delete run. The progress dialog appears on start and shows whole percentages while
 * running. On finish the selection manager takes the result, the activity refreshes, and a toast
 * reports success or failure. In hidden mode the remaining items are saved again before the
 * changes are applied.
 */
package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.HiddenMediaSerializer;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;

import java.util.ArrayList;

/**
 * Reports progress and results for the run started by DeleteConfirmListener, using that
 * listener's activity and dialog.
 */
final class DeleteOperationCallback implements OperationListener {
    final DeleteConfirmListener parentClick;

	DeleteOperationCallback(DeleteConfirmListener parentClick) {
		this.parentClick = parentClick;
	}

	@Override
	public final void onStarted() {
		parentClick.progressDialog.show();
	}

	@Override
	public final void onProgress(float progress) {
		// Progress is a fraction scaled to percent and truncated, so 0.456 becomes 45.
		parentClick.progressDialog.setProgress((int) (progress * 100));
	}

	@Override
	public final void onFinished(OperationResult operationResult) {
		// A complete run that removed as many items as are displayed, such as 12 of 12, clears the
		// current bucket key when bucket data exists.
		if ((operationResult.complete) && (MediaSelectionManager.getInstance().hasBucketData())
				&& (operationResult.removedItems.size() == MediaSelectionManager.getInstance().getDisplayedItems().size()))
			MediaSelectionManager.getInstance().setCurrentBucketKey(null);
		if (MediaSelectionManager.getInstance().isHiddenMode()) {
			ArrayList remainingItems = MediaSelectionManager.getInstance().getDisplayedItems();
			remainingItems.removeAll(operationResult.removedItems);
			HiddenMediaSerializer.saveHiddenMedia(remainingItems);
			// An incomplete hidden-mode run lists its undoItems in the file list dialog, unless
			// there are none.
			if ((!operationResult.complete) && (!operationResult.undoItems.isEmpty()))
				MainActivity.showFileListDialog(parentClick.activity, operationResult.undoItems);
		}
		MediaSelectionManager.getInstance().applyChanges(operationResult);
		parentClick.activity.refreshAll();
		if (parentClick.progressDialog.isShowing())
			parentClick.progressDialog.dismiss();
		if (!operationResult.complete) {
			ToastUtils.showToast(parentClick.activity, R.string.delete_failed);
		} else {
			ToastUtils.showToast(parentClick.activity, R.string.delete_ok);
		}
	}

	@Override
	public final void onCancelled() {
		if (parentClick.progressDialog.isShowing())
			parentClick.progressDialog.dismiss();
		// The progress dialog is closed before the authorize dialog opens.
		DocumentFileManager.showAuthorizeDialog(parentClick.activity);
	}
}
