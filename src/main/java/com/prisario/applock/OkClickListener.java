/*
 * Handles the confirm button on the storage-access dialog. It dismisses the dialog and opens the
 * system folder picker, whose result comes back with request code 110, the code
 * handleDocumentResult checks.
 */
package com.prisario.applock;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ShowDialogTask owner;
    final AlertDialog dialog;

    OkClickListener(ShowDialogTask owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            owner.activity.startActivityForResult(intent, 110);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
