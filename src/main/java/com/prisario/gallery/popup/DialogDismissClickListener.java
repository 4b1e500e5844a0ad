/*
 * Click listener that dismisses the dialog given at construction whenever the view it is set on is
 * clicked, whichever view that is.
 */
package com.prisario.gallery.popup;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final TitleBarController owner;
    final Dialog dialog;

    DialogDismissClickListener(TitleBarController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
