/*
 * Shows a non-cancelable dark dialog with a message and a 0 to 100 progress bar for a long
 * operation. The constructor picks the message from a status code, and show builds the views.
 * setProgress then updates the bar and the percent text, and dismiss closes the dialog. isShowing
 * reports a flag that show sets and dismiss clears.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;

public final class OperationProgressDialog {
    private Context context;
    /**
     * Set to true before dialog.show, so it stays true even if show throws.
     */
    private boolean showing = false;
    private String message = "";
    private ProgressBar progressBar;
    private AlertDialog dialog;
    private TextView messageView;
    private TextView progressText;

    public OperationProgressDialog(Context context, int status) {
        this.context = context;
        // Codes 1, 2, 4, 5 and 6 select the delete, remove, move, encrypt and decode messages; any
        // other code, such as 3, gets the generic processing text.
        if (status == 1) {
            this.message = context.getString(R.string.deleting_operation);
        } else if (status == 2) {
            this.message = context.getString(R.string.removing_operation);
        } else if (status == 4) {
            this.message = context.getString(R.string.moving_operation);
        } else if (status == 5) {
            this.message = context.getString(R.string.encrypt_operation);
        } else if (status == 6) {
            this.message = context.getString(R.string.decode_operation);
        } else {
            this.message = context.getString(R.string.processing_operation);
        }
    }

    public final void show() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_progress_delete, null);
        this.messageView = (TextView) v.findViewById(R.id.text_message);
        this.progressText = (TextView) v.findViewById(R.id.progrees_text);
        this.progressBar = (ProgressBar) v.findViewById(R.id.dialog_progreesBar);
        this.progressBar.setMax(100);
        this.messageView.setText(this.message);
        this.dialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK).setView(v).create();
        // Not cancelable, so back presses and outside taps can't close it; only dismiss does.
        this.dialog.setCancelable(false);
        try {
            this.showing = true;
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setProgress(int progress) {
        // Ignored until show has created the views. With 40, the bar is set to 40 of 100 and the
        // text reads "40%".
        if (this.progressBar != null && this.progressText != null) {
            this.progressBar.setProgress(progress);
            this.progressText.setText(progress + "%");
        }
    }

    public final void dismiss() {
        this.showing = false;
        // Safe to call before show, since it only dismisses when a dialog exists.
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isShowing() {
        return this.showing;
    }
}
