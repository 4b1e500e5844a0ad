/*
 * Content observer that debounces media changes into one delayed message to the owner's handler.
 */
package com.prisario.gallery.media;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class MediaContentObserver extends ContentObserver {
    final MediaChangeObserver owner;

    MediaContentObserver(MediaChangeObserver owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (!selfChange) {
            // Coalesce bursts of changes into one reload
            owner.handler.removeMessages(654321);
            // Each change restarts the 300 ms wait: changes at 0, 100 and 250 ms produce a single
            // reload at 550 ms.
            owner.handler.sendEmptyMessageDelayed(654321, 300L);
        }
    }
}
