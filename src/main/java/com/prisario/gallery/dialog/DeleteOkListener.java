/*
 * Dismisses the delete dialog first, then passes the clicked button view to the caller's OK
 * listener if one was given.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DeleteOkListener implements View.OnClickListener {
    final DeleteDialog owner;
    final AlertDialog dialog;

    DeleteOkListener(DeleteDialog owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.owner.okListener != null) {
            this.owner.okListener.onClick(v);
        }
    }
}
