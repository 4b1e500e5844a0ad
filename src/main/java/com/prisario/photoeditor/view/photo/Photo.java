package com.prisario.photoeditor.view.photo;

import android.graphics.Bitmap;

/**
 * A photo on the PhotoView queue: the bitmap that filters read and write and PhotoView shows.
 */
public class Photo {

    private Bitmap bitmap;

    private Photo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A photo of the given bitmap, or null for a null bitmap.
     */
    public static Photo create(Bitmap bitmap) {
        return bitmap != null ? new Photo(bitmap) : null;
    }

    /**
     * An empty (transparent) photo of the given size.
     */
    public static Photo create(int width, int height) {
        return new Photo(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public Bitmap bitmap() {
        return bitmap;
    }

    public int width() {
        return bitmap.getWidth();
    }

    public int height() {
        return bitmap.getHeight();
    }

    /**
     * Gives the photo a new, empty bitmap when its size differs from the given one.
     */
    public void changeDimension(int width, int height) {
        if (width != width() || height != height()) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * A copy of the photo's pixels that later filtering does not change.
     */
    public Bitmap save() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
