/*
 * When run, hides the action bar of the adapter's ImagePagerActivity, but only if the adapter's
 * pendingHide flag is still set at that moment.
 */
package com.prisario.gallery.adapter;

import com.prisario.editor.ui.ImagePagerActivity;

final class DelayedHideTask implements Runnable {
    final ImagePagerAdapter adapter;

    DelayedHideTask(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        if (adapter.pendingHide) {
            ((ImagePagerActivity) adapter.context).hideActionBar();
        }
    }


}
