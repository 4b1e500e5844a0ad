package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable, centre-cropped into its box. A new drawable keeps the box and
 * the matrix, so a reloaded photo stays where the user put it.
 */
public class PhotoSticker extends Sticker {
    private Drawable mDrawable;

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidateSelf();
    }

    @Override
    void draw(Canvas canvas) {
        if (mDrawable == null || mWidth == 0) {
            return;
        }
        int width = Math.max(mDrawable.getIntrinsicWidth(), 1);
        int height = Math.max(mDrawable.getIntrinsicHeight(), 1);
        float scale = Math.max((float) mWidth / width, (float) mHeight / height);
        int left = Math.round((mWidth - width * scale) / 2);
        int top = Math.round((mHeight - height * scale) / 2);
        canvas.save();
        canvas.concat(getMatrix());
        canvas.clipRect(0, 0, mWidth, mHeight);
        mDrawable.setBounds(left, top, mWidth - left, mHeight - top);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
