/*
 * Dismisses the move/copy dialog, then reports the dialog's isMove flag to the callback, skipping
 * the call when no callback was set.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.view.View;

final class MoveConfirmListener implements View.OnClickListener {
    final MoveCopyDialog owner;
    final Dialog dialog;

    MoveConfirmListener(MoveCopyDialog owner,Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.owner.callback != null) {
            this.owner.callback.onConfirm(this.owner.isMove);
        }
    }
}
