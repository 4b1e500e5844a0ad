/*
 * Handles the cancel button on the storage-access dialog. It dismisses the dialog and tells
 * OperationManager to cancel, which matches what happens when the folder picker is dismissed.
 */
package com.prisario.applock;

import android.app.AlertDialog;
import android.view.View;

import com.prisario.gallery.operation.OperationManager;

final class CancelClickListener implements View.OnClickListener {
    final ShowDialogTask owner;
    final AlertDialog dialog;

    CancelClickListener(ShowDialogTask owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        OperationManager.getInstance().cancel();
    }
}
