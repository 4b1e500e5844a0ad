/*
 * Watches the external images content URI and turns its changes into reload messages handled on
 * the main looper; unregister stops them.
 */
package com.prisario.gallery.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public final class MediaChangeObserver {
    private ContentResolver resolver;
    Handler handler = new MediaChangeHandler(this, Looper.getMainLooper());
    /**
     * Field initializers run in text order, so the handler exists before the observer that posts
     * to it is built.
     */
    private ContentObserver observer = new MediaContentObserver(this, handler);

    public MediaChangeObserver(Context context) {
        resolver = context.getContentResolver();
    }

    public final void register() {
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
    }

    public final void unregister() {
        resolver.unregisterContentObserver(observer);
    }
}
