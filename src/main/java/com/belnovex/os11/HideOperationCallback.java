/*
 * Follows a hide run. The progress dialog opens on start and shows whole percentages. On finish
 * the result is applied to the selection manager, the activity refreshes, the dialog closes and a
 * toast reports success or error. Cancellation closes the dialog and opens the authorize dialog.
 */
package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.dialog.OperationProgressDialog;

final class HideOperationCallback implements OperationListener {
	final MainActivity activity;
	final OperationProgressDialog progressDialog;

	HideOperationCallback(MainActivity activity, OperationProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStarted() {
		// An exception from show is printed rather than passed out of onStarted.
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
		// Removing exactly as many items as are displayed in a complete run, e.g. 8 of 8, clears
		// the current bucket key when bucket data exists.
		if ((operationResult.complete) && (MediaSelectionManager.getInstance().hasBucketData())
				&& (operationResult.removedItems.size() == MediaSelectionManager.getInstance().getDisplayedItems().size()))
			MediaSelectionManager.getInstance().setCurrentBucketKey(null);
		MediaSelectionManager.getInstance().applyChanges(operationResult);
		activity.refreshAll();
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (!operationResult.complete) {
			ToastUtils.showToast(activity, R.string.hide_error);
		} else {
			ToastUtils.showToast(activity, R.string.hide_success);
		}
	}

	@Override
	public void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		DocumentFileManager.showAuthorizeDialog(activity);
	}
}
