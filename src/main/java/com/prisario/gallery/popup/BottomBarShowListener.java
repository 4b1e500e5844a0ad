/*
 * Sets up the bottom action bar when its show animation starts and reveals the main bottom view
 * once it ends. The visible buttons follow the selection manager. Bucket mode shows the private
 * and album-info buttons, and hidden mode shows public, set-as and share. Otherwise, or whenever
 * bucket data exists, the default set of private, puzzle and more is shown.
 */
package com.prisario.gallery.popup;

import android.view.View;
import android.view.animation.Animation;

import com.belnovex.photo.os11.album.R;
import com.lb.library.AnimationListenerAdapter;
import com.prisario.gallery.media.MediaSelectionManager;

final class BottomBarShowListener extends AnimationListenerAdapter {
    final TitleBarController views;

    BottomBarShowListener(TitleBarController controller) {
        this.views = controller;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        views.activity.findViewById(R.id.main_bottom_view).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Shown up front because the default layout below never sets it; only the bucket and
        // hidden branches hide it again.
        views.puzzleButton.setVisibility(View.VISIBLE);
        // With bucket data present neither mode check runs, so the default layout applies.
        if (MediaSelectionManager.getInstance().hasBucketData()) {
            MediaSelectionManager.getInstance().getCurrentBucket();
        } else {
            // Album or address mode shows only the private and album-info buttons. The early
            // return skips the default layout below.
            if (MediaSelectionManager.getInstance().isBucketMode()) {
                views.privateButton.setVisibility(View.VISIBLE);
                views.puzzleButton.setVisibility(View.GONE);
                views.publicButton.setVisibility(View.GONE);
                views.setAsButton.setVisibility(View.GONE);
                views.albumInfoButton.setVisibility(View.VISIBLE);
                views.shareButton.setVisibility(View.GONE);
                views.moreButton.setVisibility(View.GONE);
                views.bottomLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Checked only after bucket mode, so bucket mode wins when both are set.
            if (MediaSelectionManager.getInstance().isHiddenMode()) {
                views.privateButton.setVisibility(View.GONE);
                views.puzzleButton.setVisibility(View.GONE);
                views.publicButton.setVisibility(View.VISIBLE);
                views.setAsButton.setVisibility(View.VISIBLE);
                views.albumInfoButton.setVisibility(View.GONE);
                views.shareButton.setVisibility(View.VISIBLE);
                views.moreButton.setVisibility(View.GONE);
                views.bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Default layout: more is the only action shown besides private and puzzle.
        views.privateButton.setVisibility(View.VISIBLE);
        views.publicButton.setVisibility(View.GONE);
        views.setAsButton.setVisibility(View.GONE);
        views.albumInfoButton.setVisibility(View.GONE);
        views.shareButton.setVisibility(View.GONE);
        views.moreButton.setVisibility(View.VISIBLE);
        views.bottomLayout.setVisibility(View.VISIBLE);
    }
}
