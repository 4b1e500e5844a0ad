/*
 * Dismiss listener for the title menu that sets the window alpha back to 1.0 after
 * TitleMenuPopup.show dimmed it to 0.9.
 */
package com.prisario.gallery.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class TitleMenuDismissListener implements PopupWindow.OnDismissListener {
    final TitleMenuPopup owner;
    final Context context;

    TitleMenuDismissListener(TitleMenuPopup owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onDismiss() {
        // The cast requires the stored context to be an Activity.
        Window window = ((Activity) this.context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0F;
        window.setAttributes(attributes);
    }
}
