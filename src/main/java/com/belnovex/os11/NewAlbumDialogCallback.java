/*
 * Backs the new album dialog. bindInput fills the field with the first default album name whose
 * folder is absent. onConfirm checks the typed name, builds a MediaFolder for it and hands it to
 * MoveActivity to move or copy into.
 */
package com.belnovex.os11;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.EditText;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaFolder;
import com.prisario.applock.StringUtils;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaFileUtils;
import com.prisario.gallery.dialog.NewAlbumCallback;

final class NewAlbumDialogCallback implements NewAlbumCallback {
    final MoveActivity activity;

    NewAlbumDialogCallback(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(AlertDialog dialog, String name) {
        // Candidates run from the plain default name (i = 0) through numbered ones up to 99; if
        // the first two folders exist, i = 2 gives the name.
        if (StringUtils.isBlank(name)) {
            // A blank name takes the first free default album name.
            for (int i = 0; i < 100; i++) {
                String candidate;
                if (i == 0) {
                    candidate = activity.getString(R.string.new_album);
                } else {
                    candidate = activity.getString(R.string.new_album_count, String.valueOf(i));
                }
                if (!MediaFileUtils.subDirectory(candidate).exists()) {
                    name = candidate;
                    break;
                }
            }
        } else if (MediaFileUtils.subDirectory(name).exists()) {
            // With a name that already exists, the method returns before dismissing, so the dialog
            // stays open with a toast.
            ToastUtils.showToast(activity, activity.getString(R.string.name_has_existed));
            return;
        }
        // If all 100 candidates exist, name keeps the blank value it came with.
        dialog.dismiss();
        MediaFolder album = new MediaFolder();
        // Each new album takes the current NEW_ALBUM_ID and then decrements it, so successive
        // albums get distinct states.
        album.setState(MoveActivity.NEW_ALBUM_ID--);
        album.setFile(MediaFileUtils.subDirectory(name));
        activity.confirmMoveOrCopy(album, name, activity.moveOrCopy);
    }

    @Override
    public final void bindInput(EditText input) {
        int i = 0;
        String name;
        while (true) {
            // After 100 taken names the field receives null.
            if (i >= 100) {
                name = null;
                break;
            }
            if (i == 0) {
                name = activity.getString(R.string.new_album);
            } else {
                name = activity.getString(R.string.new_album_count, String.valueOf(i));
            }
            if (!MediaFileUtils.subDirectory(name).exists()) {
                break;
            }
            i++;
        }
        input.setText(name);
        input.setSelectAllOnFocus(true);
        // The keyboard toggle is posted 100 ms later, once the field is filled.
        new Handler().postDelayed(new AlbumNameSoftInputTask(this), 100L);
    }
}
