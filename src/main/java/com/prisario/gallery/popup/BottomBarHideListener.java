/*
 * Listener for the bottom bar's hide animation: the main bottom view disappears as soon as the
 * animation starts, and the controller's bottom layout is set to GONE once it ends.
 */
package com.prisario.gallery.popup;

import android.view.View;
import android.view.animation.Animation;

import com.belnovex.photo.os11.album.R;
import com.lb.library.AnimationListenerAdapter;

final class BottomBarHideListener extends AnimationListenerAdapter {
    final TitleBarController views;

    BottomBarHideListener(TitleBarController controller) {
        this.views = controller;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        views.bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        views.activity.findViewById(R.id.main_bottom_view).setVisibility(View.GONE);
    }
}
