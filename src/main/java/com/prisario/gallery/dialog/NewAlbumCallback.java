/*
 * Lets the caller set up the name field and receive the typed name.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

public interface NewAlbumCallback {

    void onConfirm(AlertDialog dialog, String name);

    void bindInput(EditText editText);
}
