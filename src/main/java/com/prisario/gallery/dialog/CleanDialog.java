/*
 * Shows a cancelable confirmation dialog for cleaning the given items, with their count formatted
 * into the message. The OK and cancel buttons get listeners that hold this object and the created
 * dialog.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;

import java.util.List;

public final class CleanDialog {
    Context context;
    List items;

    public CleanDialog(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_clean, null);
        ((TextView) v.findViewById(R.id.dialog_message)).setText(String.format(this.context.getString(R.string.clean_message), new Object[]{""+this.items.size()}));
        builder.setView(v);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        v.findViewById(R.id.dialog_button_ok).setOnClickListener(new CleanOkListener(this, dialog));
        v.findViewById(R.id.dialog_button_cancel).setOnClickListener(new CleanCancelListener(this, dialog));
        // Any exception from show is swallowed, so the dialog may simply not appear.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
