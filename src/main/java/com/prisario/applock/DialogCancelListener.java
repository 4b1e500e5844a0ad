/*
 * Cancels the OperationManager operation when the storage-access dialog is closed without pressing
 * a button, such as by back press, just as the cancel button does.
 */
package com.prisario.applock;

import android.content.DialogInterface;

import com.prisario.gallery.operation.OperationManager;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowDialogTask owner;

    DialogCancelListener(ShowDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        OperationManager.getInstance().cancel();
    }
}
