/*
 * Cancel button handler for the new-album dialog; it dismisses the dialog without calling the
 * callback.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

final class NewAlbumCancelListener implements View.OnClickListener {
    final NewAlbumDialog owner;
    final AlertDialog dialog;

    NewAlbumCancelListener(NewAlbumDialog owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
