package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;
import com.prisario.gallery.dialog.OperationProgressDialog;

import java.util.ArrayList;

/**
 * Adds the selected items to the favourites or removes them, as the favorite flag set at
 * construction says. The OperationResult passed in is not read.
 */
final class FileOperationCallback implements OperationListener {
	final MainActivity activity;
	final OperationProgressDialog progressDialog;
	final ArrayList selectedList;
	final boolean favorite;

	FileOperationCallback(MainActivity activity, OperationProgressDialog progressDialog, ArrayList selectedList, boolean favorite) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.selectedList = selectedList;
		this.favorite = favorite;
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
		// The bucket key is cleared when the selection covered every displayed item, they left
		// the favourites, and bucket data exists.
		if ((selectedList.size() == MediaSelectionManager.getInstance().getDisplayedItems().size()) && (!favorite)
				&& (MediaSelectionManager.getInstance().hasBucketData())) {
			MediaSelectionManager.getInstance().setCurrentBucketKey(null);
		}
		if (favorite) {
			ToastUtils.showToast(activity, activity.getString(R.string.collection_added));
		} else {
			// Selected items are removed from the manager only when they left the favourites.
			MediaSelectionManager.getInstance().removeItems(MediaSelectionManager.getInstance().getSelectedItems());
			ToastUtils.showToast(activity, activity.getString(R.string.collection_removed));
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
