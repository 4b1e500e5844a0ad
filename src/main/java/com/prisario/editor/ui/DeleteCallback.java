/*
 * Handles the result of the delete that PagerDeleteClickListener starts for the image at the
 * activity's currentIndex. On success it removes that image from the activity's list, saves the
 * list again in hidden mode, refreshes the pager, applies the result to MediaSelectionManager and
 * closes the activity once nothing is left. A cancel either resumes the queued operations or asks
 * for authorization.
 */
package com.prisario.editor.ui;

import android.text.TextUtils;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.prisario.applock.HiddenMediaSerializer;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationManager;
import com.prisario.gallery.operation.OperationResult;

final class DeleteCallback implements OperationListener{
	
	final PagerDeleteClickListener owner;
	
	DeleteCallback(PagerDeleteClickListener listener) {
		super();
		owner = listener;
	}
	@Override
	public final void onCancelled() {
		// A non-empty saved document URI resumes the paused operations. A missing or empty one
		// shows the authorize dialog instead.
		if (!TextUtils.isEmpty(DocumentFileManager
				.getSavedDocumentUri(owner.activity)))
			OperationManager.getInstance().resume();
		else
			DocumentFileManager.showAuthorizeDialog(owner.activity);
	}
	@Override
	public final void onFinished(OperationResult result) {
		if (!result.complete)
			ToastUtils.showToast(owner.activity, R.string.delete_failed);
		else {
			// currentIndex must still point at the deleted image. With images [a, b, c] and
			// currentIndex 1, b is removed and index 1 now shows c.
			owner.activity.images.remove(owner.activity.currentIndex);
			if (owner.activity.images.size() == 0)
				MediaSelectionManager.getInstance().setCurrentBucketKey(null);
			if (MediaSelectionManager.getInstance().isHiddenMode())
				HiddenMediaSerializer.saveHiddenMedia(owner.activity.images);
			// The list was changed in place, so the adapter must be told before the pager is moved
			// back to the same index.
			owner.activity.pagerAdapter.notifyDataSetChanged();
			owner.activity.pager.setCurrentItem(owner.activity.currentIndex);
			// Unlike DecryptCallback, the shared selection state is updated only after the local
			// list has changed, and only on success.
			MediaSelectionManager.getInstance().applyChanges(result);
			ToastUtils.showToast(owner.activity, R.string.delete_ok);
			if (owner.activity.images.size() == 0)
				owner.activity.onBackPressed();
			else // the pager stays on the index, so the title follows the next picture here
				owner.activity.onPageSelected(owner.activity.currentIndex);
		}
	}

	@Override
	public final void onProgress(float progress) {

	}

	@Override
	public final void onStarted() {

	}
}
