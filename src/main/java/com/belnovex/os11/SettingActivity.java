/*
 * Shows the settings screen. Two switches toggle hiding pictures and hiding albums, a row opens a
 * dialog to set the slideshow time, and the back button closes the screen. Each change updates the
 * static fields of MediaSelectionManager and is committed to the app_sp preferences. onCreate
 * reads those same static fields to show the current values.
 */
package com.belnovex.os11;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.StatusBarHelper;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.view.switchbutton.SwitchButton;

public class SettingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageView backButton;
    private LinearLayout hidePicView, hideAlbumView, slideTimeView;
    private SwitchButton hidePicSwitch, hideAlbumSwitch;
    /**
     * Package visible because SlideTimeConfirmListener writes the new time into it.
     */
    TextView playTimeText;
    private TextView hideAlbumInfoText;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switch ids are handled; other buttons are ignored.
        switch (buttonView.getId()) {
            case R.id.hide_pic_switch:
                // The write happens only when the value differs from the static field, so a
                // callback carrying an unchanged value commits nothing.
                if (MediaSelectionManager.hidePic != isChecked) {
                    MediaSelectionManager.hidePic = isChecked;
                    SharedPreferences.Editor editor = getSharedPreferences(
                            "app_sp", MODE_PRIVATE).edit();
                    editor.putBoolean("is_hide_pic", isChecked);
                    // commit writes synchronously before returning.
                    editor.commit();
                }
                break;
            case R.id.hide_album_switch:
                if (MediaSelectionManager.hideAlbum != isChecked) {
                    MediaSelectionManager.hideAlbum = isChecked;
                    SharedPreferences.Editor editor = getSharedPreferences(
                            "app_sp", MODE_PRIVATE).edit();
                    editor.putBoolean("is_hide_album", isChecked);
                    editor.commit();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a whole row flips its switch, which as a CompoundButton reports to
        // onCheckedChanged to store the change.
        switch (v.getId()) {
            case R.id.hide_pic_view:
                hidePicSwitch.setChecked(!hidePicSwitch.isChecked());
                break;
            case R.id.hide_album_view:
                hideAlbumSwitch.setChecked(!hideAlbumSwitch.isChecked());
                break;
            case R.id.slide_time_view:
                View layout = LayoutInflater.from(SettingActivity.this).inflate(
                        R.layout.dialog_set_play_time, null);
                // Confirm and cancel come from the inflated layout, not from the builder.
                AlertDialog dialog = new AlertDialog.Builder(
                        SettingActivity.this, AlertDialog.THEME_HOLO_DARK)
                        .setView(layout).create();
                TextView confirm = (TextView) layout
                        .findViewById(R.id.set_time_dialog_confirm);
                TextView cancel = (TextView) layout
                        .findViewById(R.id.set_time_dialog_cancel);
                EditText timeInput = (EditText) layout
                        .findViewById(R.id.dialog_set_time_edit);
                // The field starts with the current time in the same format as the summary text.
                timeInput.setText(String.format(
                        getString(R.string.setting_slide_time_value),
                        "" + MediaSelectionManager.slideTime));
                timeInput.setSelectAllOnFocus(true);
                // After 100 ms the soft keyboard is toggled for the field.
                new Handler().postDelayed(new SettingSoftInputTask(this), 100);
                confirm.setOnClickListener(new SlideTimeConfirmListener(this, timeInput, dialog));
                cancel.setOnClickListener(new DialogDismissListener(this, dialog));
                // A failure to show the dialog is printed instead of thrown.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        StatusBarHelper.applyLightStatusBar(this);
        // Every view is looked up here, so the layout must contain each of these ids.
        backButton = (ImageView) findViewById(R.id.setting_back_btn);
        hidePicView = (LinearLayout) findViewById(R.id.hide_pic_view);
        hideAlbumView = (LinearLayout) findViewById(R.id.hide_album_view);
        slideTimeView = (LinearLayout) findViewById(R.id.slide_time_view);
        hidePicSwitch = (SwitchButton) findViewById(R.id.hide_pic_switch);
        hideAlbumSwitch = (SwitchButton) findViewById(R.id.hide_album_switch);
        playTimeText = (TextView) findViewById(R.id.play_time_text);
        hideAlbumInfoText = (TextView) findViewById(R.id.hide_alumb_num_info);
        // The activity itself is the click listener for the back button and the three rows, and
        // the check listener for both switches.
        backButton.setOnClickListener(this);
        hidePicView.setOnClickListener(this);
        hideAlbumView.setOnClickListener(this);
        slideTimeView.setOnClickListener(this);
        hidePicSwitch.setOnCheckedChangeListener(this);
        hideAlbumSwitch.setOnCheckedChangeListener(this);
        playTimeText.setText(String.format(
                getString(R.string.setting_slide_time_value), ""
                        + MediaSelectionManager.slideTime));
        // Any callback from these calls carries the value already in the static field, so
        // onCheckedChanged writes nothing.
        hidePicSwitch.setCheckedImmediately(MediaSelectionManager.hidePic);
        hideAlbumSwitch.setCheckedImmediately(MediaSelectionManager.hideAlbum);
        hideAlbumInfoText
                .setText(String.format(
                        getString(R.string.setting_hide_album_info),
                        MediaSelectionManager.lastMode + ""));
    }
}
