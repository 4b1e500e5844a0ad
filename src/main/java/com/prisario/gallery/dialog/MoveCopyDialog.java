/*
 * Shows a dark-themed, cancelable dialog that asks the user to confirm a move or a copy. The
 * isMove flag picks the title. The same flag is passed back through MoveCallback when the confirm
 * button is pressed, while cancel only dismisses.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;

public final class MoveCopyDialog{

    private String message;
    private Context context;
    boolean isMove;
    /**
     * May be null; the confirm listener checks it before use.
     */
    MoveCallback callback;

    public MoveCopyDialog(Context context, String message, boolean isMove, MoveCallback callback) {
        this.callback = callback;
        this.message = message;
        this.context = context;
        this.isMove = isMove;
    }

    public final void show() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_move_new, null);

        TextView messageView = (TextView) convertView.findViewById(R.id.text_message);
        messageView.setText(message);

        TextView titleView = (TextView) convertView.findViewById(R.id.text_title);
        // true gives the move title and false the copy title.
        if(isMove){
            titleView.setText(context.getString(R.string.move_to));
        }else{
            titleView.setText(context.getString(R.string.copy_to));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_DARK);
        builder.setView(convertView);
        builder.setCancelable(true);

        Dialog dialog = builder.create();

        convertView.findViewById(R.id.dialog_cancel).setOnClickListener(new MoveCancelListener(this,dialog));
        convertView.findViewById(R.id.dialog_success).setOnClickListener(
                new MoveConfirmListener(this,dialog)
        );
        // A failure to show is logged but not rethrown, so in that case the caller never gets a
        // callback.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
