package com.prisario.gallery.view;

import android.view.View;

/**
 * Places a popup window next to the view that opens it.
 */
public final class PopupPositionHelper {

    private PopupPositionHelper() {
    }

    /**
     * Returns the {x, y} window position for PopupWindow.showAtLocation with top-start gravity: the
     * popup's right edge is aligned with the anchor's, and it opens below the anchor when the
     * screen has room for it there, else above. The content is measured here, as it is not shown
     * yet.
     */
    public static int[] getPopupPosition(View anchor, View contentView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        View root = anchor.getRootView();
        int screenWidth = root.getWidth() > 0 ? root.getWidth() : anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = root.getHeight() > 0 ? root.getHeight() : anchor.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int x = Math.max(0, Math.min(location[0] + anchor.getWidth() - width, screenWidth - width));
        int below = location[1] + anchor.getHeight();
        int y = below + height <= screenHeight ? below : Math.max(0, location[1] - height);
        return new int[]{x, y};
    }
}
