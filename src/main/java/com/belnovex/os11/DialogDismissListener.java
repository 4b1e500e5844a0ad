/*
 * Closes the given dialog when its view is clicked; SettingActivity uses it for the cancel button
 * of the slide time dialog.
 */
package com.belnovex.os11;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final SettingActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
