/*
 * Restores the secrecy panel to full opacity when the question popup closes, undoing the 0.8 dim
 * that onClick applied.
 */
package com.prisario.applock;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AppLockController owner;

    PopupDismissListener(AppLockController controller) {
        this.owner = controller;
    }

    @Override
    public final void onDismiss() {
        this.owner.setSecrecyAlpha(1.0f);
    }
}
