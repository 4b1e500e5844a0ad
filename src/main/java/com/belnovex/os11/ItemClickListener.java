/*
 * Handles taps in two lists, chosen by mode. In the media list (0) a tap returns the file to a
 * picking caller, plays a video or opens the image pager. In the group list (1) it makes the
 * tapped group's key the current bucket key.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.MediaUtils;
import com.prisario.editor.ui.ImagePagerActivity;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.core.helper.ThumbnailHelper;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	private int mode;

	public ItemClickListener(MainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View currentView, int position, long id) {
		// Any mode other than 0 or 1 ignores the tap.
		switch (mode) {
		case 0:
			MediaEntity entity = activity.detailAdapter.getMedia(position);
			// In pick mode, the tap returns the file URI to the caller with RESULT_OK
			// instead of opening the file.
			if (activity.pickMode) {
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(new File(entity.getData())));
				activity.setResult(Activity.RESULT_OK, intent);
				// Pick mode is cleared on the activity before it finishes.
				MainActivity.clearPickMode(activity);
				activity.finish();
				return;
			}

			// Anything that is not an image goes to the video player with its file path.
			if (!entity.isImage()) {
				MediaUtils.playVideo(activity, entity.getData());
				return;
			}
			ThumbnailHelper.load(entity, 2);
			Intent intent = new Intent(activity, ImagePagerActivity.class);
			intent.putExtra("imageId", entity.getId());
			intent.putExtra("need_slide", false);
			// The pager receives the adapter's shown positions and whether it is in selection mode.
			intent.putIntegerArrayListExtra("image_cache", activity.detailAdapter.shownPositions);
			intent.putExtra("isSelected", activity.detailAdapter.isSelectionMode());
			// The pager is started with request code 3, so its result comes back to the activity
			// under that code.
			activity.startActivityForResult(intent, 3);
			break;
		case 1:
			// In selection mode a group tap is left alone here.
			if (!activity.bottomBar.isSelectionMode()) {
				ItemHolder bucket;
				if (MediaSelectionManager.getInstance().getType() == 2) {
					bucket = activity.oneColumnAdapter.getGroup(position);
				} else {
					bucket = activity.twoColumnAdapter.getGroup(position);
				}
				MediaSelectionManager.getInstance().setCurrentBucketKey(bucket.value);
			}
			break;
		}
	}
}
