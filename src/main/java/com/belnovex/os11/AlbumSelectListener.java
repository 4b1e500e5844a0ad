/*
 * Flips a group header between selected and unselected and swaps its icon to match. It applies the
 * same state to every item of the group through MediaSelectionManager, then asks the activity to
 * refresh its adapters.
 */
package com.belnovex.os11;

import android.view.View;
import android.widget.ImageView;

import com.belnovex.photo.os11.album.R;
import com.prisario.gallery.adapter.OnGroupClickListener;
import com.prisario.gallery.media.MediaSelectionManager;

import java.util.ArrayList;

final class AlbumSelectListener implements OnGroupClickListener {
    final MainActivity activity;

    AlbumSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The group view must be an ImageView, since it is cast to one to change its icon.
     */
    @Override
    public final void onGroupClick(View group, ArrayList items) {
        boolean selected;
        // selected is the new state, the inverse of the header's current one.
        if (!group.isSelected()) {
            selected = true;
        } else {
            selected = false;
        }
        if (selected) {
            ((ImageView) group).setImageResource(R.drawable.title_select);
        } else {
            ((ImageView) group).setImageResource(R.drawable.group_unselect);
        }
        group.setSelected(selected);
        MediaSelectionManager.getInstance().selectItemsInList(selected, items);
        activity.notifyAdapters();
    }
}
