/*
 * Handler on the given looper that answers every message, whatever its what value, by asking the
 * selection manager singleton to reload.
 */
package com.prisario.gallery.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MediaChangeHandler extends Handler {
    final MediaChangeObserver owner;

    MediaChangeHandler(MediaChangeObserver owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        MediaSelectionManager.getInstance().requestReload();
    }
}
