package com.prisario.gallery.adapter;

import com.prisario.editor.ui.ImagePagerActivity;
import com.prisario.editor.view.photo.PhotoTapListener;

final class PagerTapListener implements PhotoTapListener {

    final ImagePagerAdapter adapter;

    PagerTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A tap toggles control visibility and does nothing while the activity is in selection mode.
     * The adapter's context must be an ImagePagerActivity, or the cast throws.
     */
    public final void onSingleTap() {
        if (!((ImagePagerActivity) adapter.context).selectMode) {
            if (((ImagePagerActivity) adapter.context).isActionBarShowing()) {
                ((ImagePagerActivity) adapter.context).hideActionBar();
            } else {
                ((ImagePagerActivity) adapter.context).showActionBar();
            }
        }
    }
}
