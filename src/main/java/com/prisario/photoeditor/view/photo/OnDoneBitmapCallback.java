package com.prisario.photoeditor.view.photo;

import android.graphics.Bitmap;

/**
 * Called on the UI thread with the bitmap that queued photo work produced.
 */
public interface OnDoneBitmapCallback {
    void onDone(Bitmap bitmap);
}
