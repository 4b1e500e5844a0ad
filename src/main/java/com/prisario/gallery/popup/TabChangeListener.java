/*
 * Tab menu callback for TitleBarController: it sets the title, resets the lock mode only when
 * switching into tab 4 from another tab, switches MediaSelectionManager's type, then stores the
 * position.
 */
package com.prisario.gallery.popup;

import com.prisario.applock.AppLockController;
import com.prisario.gallery.media.MediaSelectionManager;

final class TabChangeListener implements TitleMenuItemListener {
    final TitleBarController owner;

    TabChangeListener(TitleBarController titleBarController) {
        this.owner = titleBarController;
    }

    @Override
    public final void onItemSelected(int position) {
        owner.defaultTitle.setText(TitleBarController.titles[position]);
        // Switching to the private tab resets the lock state
        if (owner.tabIndex != position && position == 4) {
            AppLockController.getInstance().setMode(0);
        }
        MediaSelectionManager.getInstance().setType(position);
        // Updated last so the check above compares against the previous tab.
        owner.tabIndex = position;
    }
}
