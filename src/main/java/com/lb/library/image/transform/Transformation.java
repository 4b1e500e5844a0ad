package com.lb.library.image.transform;

import android.graphics.Bitmap;

public interface Transformation {

    /**
     * Returns the transformed bitmap. It may recycle its input.
     */
    Bitmap transform(Bitmap bitmap);

    /**
     * Part of the request's cache key, so it must change with every setting that changes the output.
     */
    String key();
}
