/*
 * Builds and shows the storage-access dialog from the dialog_document layout and must run on the
 * UI thread, which is why showAuthorizeDialog posts it with runOnUiThread. It wires confirm to
 * OkClickListener, cancel to CancelClickListener, and back-press cancel to DialogCancelListener.
 */
package com.prisario.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.belnovex.photo.os11.album.R;

final class ShowDialogTask implements Runnable {
    final Activity activity;

    ShowDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_document, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogCancelListener(this));
        // The dialog is shown only while the activity is not finishing; the buttons get their
        // listeners either way, since they are set on the inflated view.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(new OkClickListener(this, dialog));
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(new CancelClickListener(this, dialog));
    }
}
