/*
 * Dismiss listener that returns the controller activity's window to full opacity when a popup
 * closes.
 */
package com.prisario.gallery.popup;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class MenuDismissAlphaListener implements PopupWindow.OnDismissListener {
    final TitleBarController views;

    MenuDismissAlphaListener(TitleBarController controller) {
        this.views = controller;
    }

    @Override
    public final void onDismiss() {
        Window window = views.activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0F;
        // Editing the attributes object alone changes nothing on screen; setAttributes applies it.
        window.setAttributes(attributes);
    }
}
