/*
 * Shows a dark-themed dialog with a text field for a new album name. The callback gets the field
 * through bindInput before the dialog is shown. On confirm it receives the dialog and the text,
 * while cancel just dismisses.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belnovex.photo.os11.album.R;

public final class NewAlbumDialog{

    private Context context;
    /**
     * Must not be null: show and the confirm listener call it without a check.
     */
    NewAlbumCallback callback;

    public NewAlbumDialog(Context context, NewAlbumCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    public final void show() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_new_album_new, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK);
        EditText editText = (EditText) convertView.findViewById(R.id.newalbum_edit);
        builder.setView(convertView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // Runs before show, so any setup the callback applies to the field is in place when the
        // dialog appears.
        callback.bindInput(editText);
        convertView.findViewById(R.id.newalbum_confirm).setOnClickListener(new NewAlbumConfirmListener(this,dialog,editText));
        convertView.findViewById(R.id.newalbum_cancel).setOnClickListener(new NewAlbumCancelListener(this,dialog));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
