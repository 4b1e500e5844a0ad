/*
 * Cancel button handler for the move/copy dialog; it dismisses the dialog without calling the
 * callback.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.view.View;

final class MoveCancelListener implements View.OnClickListener {
    final MoveCopyDialog owner;
    final Dialog dialog;

    MoveCancelListener(MoveCopyDialog owner,Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
