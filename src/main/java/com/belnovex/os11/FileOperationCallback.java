package com.belnovex.os11;

import android.supports.v7.appcompat.R;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.dialog.OperationProgressDialog;

import java.util.ArrayList;

/**
 * The outcome comes from the failed flag set at construction. The OperationResult passed in is not
 * read.
 */
final class FileOperationCallback implements OperationListener {
	final MainActivity activity;
	final OperationProgressDialog progressDialog;
	final ArrayList selectedList;
	final boolean failed;

	FileOperationCallback(MainActivity activity, OperationProgressDialog progressDialog, ArrayList selectedList, boolean failed) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.selectedList = selectedList;
		this.failed = failed;
	}

	@Override
	public void onStarted() {
		progressDialog.show();
	}

	@Override
	public void onProgress(float progress) {
		progressDialog.setProgress((int) (progress * 100));
	}

	@Override
	public void onFinished(OperationResult operationResult) {
		// The bucket key is cleared when the selection covered every displayed item, nothing
		// failed, and bucket data exists.
		if ((selectedList.size() == MediaSelectionManager.getInstance().getDisplayedItems().size()) && (!failed)
				&& (MediaSelectionManager.getInstance().hasBucketData())) {
			MediaSelectionManager.getInstance().setCurrentBucketKey(null);
		}
		if (failed) {
			ToastUtils.showToast(activity, activity.getString(R.string.abc_font_family_body_2_material));
		} else {
			// Selected items are removed from the manager only on success.
			MediaSelectionManager.getInstance().removeItems(MediaSelectionManager.getInstance().getSelectedItems());
			ToastUtils.showToast(activity, activity.getString(R.string.abc_font_family_body_1_material));
		}
		activity.refreshAll();
		// The async reload starts after the synchronous refresh.
		MediaSelectionManager.getInstance().reloadAsync();
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Cancellation closes the progress dialog, as the other callbacks do.
	 */
	@Override
	public void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
