package com.prisario.photoeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prisario.photoeditor.view.photo.Photo;

/**
 * An edit that computes an output photo from an input photo. Filters run on the PhotoView queue
 * and draw through one shared canvas, the drawing context that releaseContext lets go.
 */
public abstract class Filter {

    private static Canvas context;

    /**
     * The shared canvas, drawing into the given bitmap with its state reset.
     */
    protected static Canvas getCanvas(Bitmap target) {
        if (context == null) {
            context = new Canvas();
        }
        context.setBitmap(target);
        return context;
    }

    /**
     * Lets go of the shared canvas and the bitmap it draws into.
     */
    public static void releaseContext() {
        if (context != null) {
            context.setBitmap(null);
            context = null;
        }
    }

    /**
     * Writes the filtered src into dst, changing dst's size where the filter changes it.
     */
    public abstract void process(Photo src, Photo dst);
}
