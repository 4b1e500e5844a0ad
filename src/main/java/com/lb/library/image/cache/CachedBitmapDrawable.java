package com.lb.library.image.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lb.library.image.LoadRequest;

/**
 * Shows a loaded bitmap with the color filter of its request.
 */
public class CachedBitmapDrawable extends BitmapDrawable {

    public CachedBitmapDrawable(Resources res, Bitmap bitmap, LoadRequest request) {
        super(res, bitmap);
        if (request.colorFilter != null) {
            setColorFilter(request.colorFilter);
        }
    }
}
