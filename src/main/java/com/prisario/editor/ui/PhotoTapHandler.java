/*
 * Tap handler that ImagePageAdapter gives to every bound page. It shows or hides the activity's
 * action bar and arms or cancels the adapter's shared hideTask and pendingHide flag.
 */
package com.prisario.editor.ui;

import com.prisario.editor.view.photo.PhotoTapListener;

final class PhotoTapHandler implements PhotoTapListener{

	final ImagePageAdapter owner;
	PhotoTapHandler(ImagePageAdapter adapter) {
		super();
		this.owner = adapter;
	}
	// Toggles the action bar; once shown it is hidden again after five seconds.
	@Override
	public final void onSingleTap() {
		// Taps do nothing in selection mode or when autoHideEnabled is set.
		if (((ImageIntentViewActivity) owner.context).selectMode
				|| owner.activity.autoHideEnabled)
			return;
		if (owner.activity.isEditLayoutVisible()) {
			owner.activity.hideActionBar();
			// Clearing the flag means DelayedHideRunnable does nothing even if a run already
			// slipped through.
			owner.pendingHide = false;
			owner.handler.removeCallbacks(owner.hideTask);
		} else {
			owner.activity.showActionBar();
			owner.pendingHide = true;
			owner.handler.postDelayed(owner.hideTask, 5000L);
		}
	}
}
