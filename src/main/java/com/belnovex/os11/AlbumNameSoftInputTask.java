/*
 * Toggles the soft keyboard through the input method service of the owning callback's activity.
 * NewAlbumDialogCallback posts it 100 ms after filling the album name field.
 */
package com.belnovex.os11;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class AlbumNameSoftInputTask implements Runnable {
    final NewAlbumDialogCallback owner;

    AlbumNameSoftInputTask(NewAlbumDialogCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
    	InputMethodManager im = ((InputMethodManager)(owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)));
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
