/*
 * Handles the result of decrypting media shown in ImagePagerActivity. A cancel shows the storage
 * authorize dialog. A finish applies the result to the shared MediaSelectionManager, then either
 * reports failure or refreshes the pager and leaves the activity when no images remain.
 */
package com.prisario.editor.ui;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.DocumentFileManager;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.OperationListener;
import com.prisario.gallery.operation.OperationResult;

final class DecryptCallback implements OperationListener {
	
	final ImagePagerActivity activity;
	
	DecryptCallback(ImagePagerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onCancelled() {
		DocumentFileManager.showAuthorizeDialog(activity);
	}
	@Override
	public final void onFinished(OperationResult result) {
		// Changes are applied before the complete check, so even an incomplete result updates the
		// shared selection state.
		MediaSelectionManager.getInstance().applyChanges(result);
		if (!result.complete)
			ToastUtils.showToast(activity, R.string.unencrypt_failed);
		else {
			activity.pagerAdapter.notifyDataSetChanged();
			activity.pager.setCurrentItem(activity.currentIndex);
			ToastUtils.showToast(activity, R.string.unencrypt_success);
			// With no images left there is no page to show, so the activity is closed.
			if (activity.images.size() == 0)
				activity.onBackPressed();
			else // the pager stays on the index, so the title follows the next picture here
				activity.onPageSelected(activity.currentIndex);
		}
	}
	@Override
	public final void onProgress(float progress) {

	}
	@Override
	public final void onStarted() {

	}
}
