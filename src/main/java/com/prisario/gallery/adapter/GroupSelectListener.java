/*
 * Forwards a click on a section header's select icon to the adapter's OnGroupClickListener,
 * passing the member list captured when the header was bound.
 */
package com.prisario.gallery.adapter;

import android.view.View;

import java.util.ArrayList;

final class GroupSelectListener implements View.OnClickListener {
    final AlbumGroupAdapter owner;
    final ArrayList group;

    GroupSelectListener(AlbumGroupAdapter adapter, ArrayList members) {
        this.owner = adapter;
        this.group = members;
    }

    @Override
    public final void onClick(View view) {
        // The listener field is read at click time, so setting it after binding still takes
        // effect, but it must be non-null.
        this.owner.groupClickListener.onGroupClick(view, this.group);
    }
}
