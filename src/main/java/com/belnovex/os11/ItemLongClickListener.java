/*
 * Starts selection mode on a long press. The bottom bar switches to mode 1, the pressed media item
 * (mode 0) or group (mode 1) is selected, and the matching adapter shows its selection marks.
 */
package com.belnovex.os11;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.media.MediaSelectionManager;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainActivity activity;
	private int mode;

	public ItemLongClickListener(MainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
		// When the bar is already in selection mode, the press does nothing but is still consumed.
		if (!activity.bottomBar.isSelectionMode()) {
			activity.bottomBar.setMode(1);
			MediaEntity entity;
			if (mode == 0) {
				// In hidden mode the item is selected within the hidden item list loaded from the
				// manager.
				if (MediaSelectionManager.getInstance().isHiddenMode()) {
					entity = activity.detailAdapter.getMedia(position);
					MediaSelectionManager.getInstance()
							.selectItemInList(entity, MediaSelectionManager.getInstance().loadHiddenItems(false));
				} else {
					entity = activity.detailAdapter.getMedia(position);
					MediaSelectionManager.getInstance().selectItem(entity);
				}
				activity.detailAdapter.showSelection();
			} else if (mode == 1) {
				ItemHolder holder;
				if (MediaSelectionManager.getInstance().getType() == 2) {
					holder = activity.oneColumnAdapter.getGroup(position);
					MediaSelectionManager.getInstance().selectBucket(holder);
					activity.oneColumnAdapter.showSelection();
				} else {
					holder = activity.twoColumnAdapter.getGroup(position);
					MediaSelectionManager.getInstance().selectBucket(holder);
					activity.twoColumnAdapter.showSelection();
				}
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
