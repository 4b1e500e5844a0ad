/*
 * Handles the confirm button of the slide time dialog. A positive number updates the summary text,
 * the static slide time and the stored preference, then closes the dialog. Anything else shows an
 * invalid-value toast.
 */
package com.belnovex.os11;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnovex.photo.os11.album.R;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;

final class SlideTimeConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final EditText input;
    final AlertDialog dialog;

    SlideTimeConfirmListener(SettingActivity activity, EditText input, AlertDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // For example, "-3" parses to -3, fails the check and leaves the dialog open. "007" stores
        // 7 in the static field and "007" in the preferences.
        String seconds = input.getText().toString();
        // An empty value and any zero, such as "0" or "00", are rejected and keep the dialog open.
        if (!TextUtils.isEmpty(seconds) && Integer.parseInt(seconds) > 0) {
            activity.playTimeText.setText(String.format(activity.getString(R.string.setting_slide_time_value), seconds));
            // The summary text shows the raw string, which is also what gets stored.
            MediaSelectionManager.slideTime = Integer.parseInt(seconds);
            // Uses the same app_sp file and synchronous commit as SettingActivity.
            SharedPreferences.Editor editor = activity.getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
            editor.putString("slide_time", seconds);
            editor.commit();
            dialog.dismiss();
            return;
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.setting_set_play_time_invalid));
            return;
        }
    }
}
