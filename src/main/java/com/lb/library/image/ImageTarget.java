/*
 * Receives a load's start and its result, and exposes the tag that display compares.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

public interface ImageTarget {

    void beginLoad(Bitmap cached, LoadRequest request);

    void finishLoad(Bitmap result, LoadRequest request);

    Object getTag();

}
