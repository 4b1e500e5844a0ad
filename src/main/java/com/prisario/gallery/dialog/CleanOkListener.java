/*
 * OK handler for the clean dialog. It removes the dialog's items from a freshly loaded
 * hidden-media list, saves the result, and on success reloads the selection manager in the
 * background.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.belnovex.photo.os11.album.R;
import com.prisario.applock.HiddenMediaSerializer;
import com.lb.library.ToastUtils;
import com.prisario.gallery.media.MediaSelectionManager;

import java.util.ArrayList;

final class CleanOkListener implements View.OnClickListener {
    final CleanDialog owner;
    final AlertDialog dialog;

    CleanOkListener(CleanDialog owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        ArrayList hiddenItems = MediaSelectionManager.getInstance().loadHiddenItems(true);
        // removeAll returns false when none of the items are in the list; then nothing is saved
        // and no toast is shown.
        if (hiddenItems.removeAll(this.owner.items)) {
            if (HiddenMediaSerializer.saveHiddenMedia(hiddenItems)) {
                ToastUtils.showToast(this.owner.context, R.string.clean_success);
                MediaSelectionManager.getInstance().reloadAsync();
                return;
            }
            ToastUtils.showToast(this.owner.context, R.string.clean_fail);
        }
    }
}
