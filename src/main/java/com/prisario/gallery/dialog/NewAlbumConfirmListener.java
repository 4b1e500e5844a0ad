/*
 * Passes the dialog and the field's current text to the callback without dismissing, so closing it
 * is left to the callback, which receives the dialog for that.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class NewAlbumConfirmListener implements View.OnClickListener {
    final NewAlbumDialog owner;
    final AlertDialog dialog;
    final EditText input;

    NewAlbumConfirmListener(NewAlbumDialog owner,AlertDialog dialog,EditText input) {
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
    }

    public final void onClick(View v) {
        owner.callback.onConfirm(this.dialog, this.input.getText().toString());
    }
}
