/*
 * Shows a cancelable confirmation dialog with a caller-supplied message. Only the OK button
 * reaches the caller's listener, through DeleteOkListener, after the dialog is dismissed.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;

public final class DeleteDialog {
    private Context context;
    /**
     * May be null; DeleteOkListener checks it before calling.
     */
    View.OnClickListener okListener;
    private String message;

    public DeleteDialog(Context context, String message, View.OnClickListener okListener) {
        this.okListener = okListener;
        this.message = message;
        this.context = context;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_delete_new, null);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        ((TextView) v.findViewById(R.id.dialog_message)).setText(this.message);
        v.findViewById(R.id.dialog_button_ok).setOnClickListener(new DeleteOkListener(this,dialog));
        v.findViewById(R.id.dialog_button_cancel).setOnClickListener(new DeleteCancelListener(this,dialog));
        // Any exception from show is swallowed without logging, so a failed show leaves no trace.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
