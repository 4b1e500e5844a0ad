package com.prisario.photoeditor.filter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.prisario.photoeditor.view.photo.Photo;

/**
 * Keeps the part of the photo inside the crop bounds, given as fractions (0 to 1) of its size.
 */
public class CropFilter extends Filter {

    private final RectF bounds = new RectF(0, 0, 1, 1);

    public void setCropBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    @Override
    public void process(Photo src, Photo dst) {
        Rect crop = new Rect(Math.round(bounds.left * src.width()),
                Math.round(bounds.top * src.height()),
                Math.round(bounds.right * src.width()),
                Math.round(bounds.bottom * src.height()));
        dst.changeDimension(crop.width(), crop.height());
        getCanvas(dst.bitmap()).drawBitmap(src.bitmap(), crop,
                new Rect(0, 0, crop.width(), crop.height()), null);
    }
}
