/*
 * Lists the display names of the given entities, with OK and cancel buttons; either button closes
 * it, and OK also opens a CleanDialog on the same list.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files an operation left undone. OK goes on to CleanDialog, which offers to drop them
 * from the hidden-media list; cancel only closes.
 */
public final class FileListDialog implements View.OnClickListener {
    private Context context;
    private List items;
    private AlertDialog dialog;

    public FileListDialog(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final void show() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_file_list, null);
        ArrayList<String> names = new ArrayList<>();
        for (Object item : this.items) {
            // Each item is cast to MediaEntity, so the list must hold only those.
            names.add(((MediaEntity) item).getDisplayName());
        }
        ((ListView) v.findViewById(R.id.file_list)).setAdapter(new ArrayAdapter<>(this.context, android.R.layout.simple_list_item_1, names));
        v.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        v.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        this.dialog = new AlertDialog.Builder(this.context).setView(v).create();
        // The back key also closes it, without opening a CleanDialog.
        this.dialog.setCancelable(true);
        // If show throws, the exception is printed and the dialog simply does not appear.
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        // Both buttons dismiss first; this relies on show having set dialog.
        this.dialog.dismiss();
        if (view.getId() == R.id.dialog_button_ok) {
            // The same list passed to this dialog goes on unchanged.
            new CleanDialog(this.context, this.items).show();
        }
    }
}
