/*
 * Drop-down title menu with four entries. The popup is inflated and configured on the first show
 * and reused afterwards. Each show dims the activity window to 0.9 alpha before dropping the menu
 * below the anchor, and TitleMenuDismissListener restores the alpha on close. A click closes the
 * popup and passes the entry's index to the listener, if one is set.
 */
package com.prisario.gallery.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnovex.photo.os11.album.R;

public final class TitleMenuPopup implements View.OnClickListener {
    private PopupWindow popupWindow;
    private TitleMenuItemListener listener;

    public final void show(Context context, View anchor) {
        // Built only once, so later calls reuse the dismiss listener that holds the first call's
        // context.
        if (this.popupWindow == null) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_title_menu, null);
            popupView.findViewById(R.id.main_title_time).setOnClickListener(this);
            popupView.findViewById(R.id.main_title_album).setOnClickListener(this);
            View addressButton = popupView.findViewById(R.id.main_title_address);
            addressButton.setOnClickListener(this);
            popupView.findViewById(R.id.main_title_privacy).setOnClickListener(this);
            // The popup takes the width of the address entry
            addressButton.measure(0, 0);
            // A 0, 0 measure spec is unspecified, so this is the entry's unconstrained width.
            popupView.findViewById(R.id.pop_layout).setLayoutParams(new LinearLayout.LayoutParams(addressButton.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            // The final true makes the popup focusable, so it takes key input and the back key
            // closes it.
            this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that, with outside touches enabled, tapping outside
            // dismisses the popup.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setOnDismissListener(new TitleMenuDismissListener(this, context));
        }

        // Dim the activity window while the menu is shown
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.9F;
        window.setAttributes(attributes);
        this.popupWindow.showAsDropDown(anchor);
    }

    public final void setListener(TitleMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first also runs the dismiss listener, which undims the window before the item
        // listener reacts.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }

        if (this.listener != null) {
            // The indices are not contiguous: there is no 3, and an id outside these four triggers
            // no call.
            switch (view.getId()) {
                case R.id.main_title_time:
                    this.listener.onItemSelected(0);
                    break;
                case R.id.main_title_address:
                    this.listener.onItemSelected(2);
                    break;
                case R.id.main_title_album:
                    this.listener.onItemSelected(1);
                    break;
                case R.id.main_title_privacy:
                    this.listener.onItemSelected(4);
            }
        }
    }
}
