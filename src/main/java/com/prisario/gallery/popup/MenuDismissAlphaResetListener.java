/*
 * Restores the controller activity's window alpha to 1.0 once a popup is dismissed, clearing any
 * dimming.
 */
package com.prisario.gallery.popup;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class MenuDismissAlphaResetListener implements PopupWindow.OnDismissListener {
    final TitleBarController views;

    MenuDismissAlphaResetListener(TitleBarController controller) {
        this.views = controller;
    }

    @Override
    public final void onDismiss() {
        Window window = views.activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0F;
        // The change takes effect only when the modified attributes are set back on the window.
        window.setAttributes(attributes);
    }
}
