/*
 * Follows an unhide run. The progress dialog opens and shows whole percentages. On finish the
 * result is applied and the activity refreshed before the dialog closes and a toast reports the
 * outcome. Cancellation closes the dialog and opens the authorize dialog.
 */
package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.dialog.OperationProgressDialog;

final class UnhideOperationCallback implements OperationListener {
	final MainActivity activity;
	final OperationProgressDialog progressDialog;

	UnhideOperationCallback(MainActivity activity, OperationProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStarted() {
		// An exception from show is printed, not passed on.
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(float progress) {
		progressDialog.setProgress((int) (progress * 100));
	}

	@Override
	public void onFinished(OperationResult operationResult) {
		MediaSelectionManager.getInstance().applyChanges(operationResult);
		activity.refreshAll();
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (!operationResult.complete) {
			ToastUtils.showToast(activity, R.string.unencrypt_failed);
			// After a failed run, leftover undoItems are listed in the file list dialog; an empty
			// list shows nothing more.
			if (!operationResult.undoItems.isEmpty()) {
				MainActivity.showFileListDialog(activity, operationResult.undoItems);
			}
		} else {
			ToastUtils.showToast(activity, R.string.unencrypt_success);
		}
	}

	@Override
	public void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		DocumentFileManager.showAuthorizeDialog(activity);
	}
}
