package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * One entry of the memory cache: the bitmap and the tag it was stored with (the request's
 * transformation).
 */
public final class ImageCache {
    public final Bitmap bitmap;
    public final Object tag;

    public ImageCache(Bitmap bitmap, Object tag) {
        this.bitmap = bitmap;
        this.tag = tag;
    }
}
