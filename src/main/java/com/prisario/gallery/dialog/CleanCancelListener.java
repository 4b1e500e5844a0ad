/*
 * Cancel button handler for the clean dialog; it only dismisses the dialog and leaves the
 * hidden-media list untouched.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class CleanCancelListener implements View.OnClickListener {
    final CleanDialog owner;
    final AlertDialog dialog;

    CleanCancelListener(CleanDialog owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
