/*
 * Toggles one media item in MediaSelectionManager when its select icon is clicked. The media is
 * retargeted on each bind of a recycled cell.
 */
package com.prisario.gallery.adapter;

import android.view.View;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.media.MediaSelectionManager;

final class ItemSelectListener implements View.OnClickListener {
    final AlbumGroupAdapter owner;
    private MediaEntity media;

    ItemSelectListener(AlbumGroupAdapter adapter) {
        this.owner = adapter;
    }

    public final void setMedia(MediaEntity media) {
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        view.setSelected(MediaSelectionManager.getInstance().toggleItem(this.media));
        // Rebinding the whole adapter lets the section headers recompute their all-selected icons.
        this.owner.notifyDataSetChanged();
    }
}
