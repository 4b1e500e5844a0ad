package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

/**
 * The drawable resource whose id is extraKey, drawn into a bitmap of its own size, or of the
 * request's size when it has none (a shape); so images, shapes and vectors alike.
 */
public class DrawableDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        try {
            Drawable drawable = context.getResources().getDrawable(Integer.parseInt(request.extraKey));
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, request.width);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, request.height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, request.config);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return failed(request, e);
        }
    }
}
