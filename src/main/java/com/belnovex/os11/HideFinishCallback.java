/*
 * Follows a hide run. The progress dialog opens on start and tracks percent. On finish the result
 * is applied to the selection manager, the activity refreshes, the dialog closes and a toast tells
 * whether the run completed. Cancellation leads to the authorize dialog.
 */
package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.dialog.OperationProgressDialog;

/**
 * Works like HideOperationCallback, but first calls MainActivity.clearLoadingPending and finally
 * clears the cached list.
 */
final class HideFinishCallback implements OperationListener {
	final MainActivity activity;
	final OperationProgressDialog progressDialog;

	HideFinishCallback(MainActivity activity, OperationProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStarted() {
		// A failure to show the dialog is printed instead of being thrown out of onStarted.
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
		MainActivity.clearLoadingPending(activity);
		// A complete run that removed every displayed item, e.g. 5 of 5, clears the current bucket
		// key when bucket data exists.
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
		MediaSelectionManager.getInstance().clearCachedList();
	}

	@Override
	public void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		DocumentFileManager.showAuthorizeDialog(activity);
	}
}
