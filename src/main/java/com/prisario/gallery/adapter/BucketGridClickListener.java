/*
 * Handles clicks on a bucket grid cell's select icon. Each click toggles the last group given
 * through setGroup in MediaSelectionManager and shows the returned selection state on the clicked
 * view.
 */
package com.prisario.gallery.adapter;

import android.view.View;

import com.prisario.common.entity.ItemHolder;
import com.prisario.gallery.media.MediaSelectionManager;

final class BucketGridClickListener implements View.OnClickListener {
    final BucketGridAdapter owner;
    private ItemHolder group;

    BucketGridClickListener(BucketGridAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Replaces the target group; it must be set before the first click.
     */
    public final void setGroup(ItemHolder albumGroup) {
        this.group = albumGroup;
    }

    @Override
    public final void onClick(View view) {
        // The value returned by toggleBucket becomes the view's selected state.
        view.setSelected(MediaSelectionManager.getInstance().toggleBucket(this.group));
    }
}
