/*
 * Draws a bitmap so that it covers the drawable's bounds at its own aspect ratio, cutting the
 * overflow evenly from both sides. onBoundsChange builds the scale-and-centre matrix, and draw
 * applies it under a clip to the bounds; alpha and colour filter go to the shared paint.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A bitmap that fills its bounds centre-cropped, as a skin behind the free layout's stickers.
 */
public class ScaleTypeDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();

    public ScaleTypeDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The larger ratio makes both sides cover. Example: a 200x100 bitmap in 300x300 bounds
        // gives ratios 1.5 and 3, so scale 3, a 600x300 image, and an x offset of (300 - 600) / 2
        // = -150.
        float scale = Math.max((float) bounds.width() / mBitmap.getWidth(), (float) bounds.height() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2,
                bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Removes the part of the scaled bitmap that lies outside the bounds.
        canvas.clipRect(getBounds());
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
