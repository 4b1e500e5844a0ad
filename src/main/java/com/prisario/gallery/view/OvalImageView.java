/*
 * Draws the ImageView's picture clipped to the oval that fills the view, and rebuilds the oval
 * path from the current size on every draw so the clip follows any resize.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture clipped to the oval inscribed in its bounds.
 */
public class OvalImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addOval(bounds, Path.Direction.CW);
        // Saving first keeps the oval clip to this picture, and restore lifts it for whatever
        // draws afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
