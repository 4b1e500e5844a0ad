/*
 * Cancel button handler for the delete dialog; it dismisses the dialog and never calls the
 * caller's OK listener.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {
    final DeleteDialog owner;
    final AlertDialog dialog;

    DeleteCancelListener(DeleteDialog owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
