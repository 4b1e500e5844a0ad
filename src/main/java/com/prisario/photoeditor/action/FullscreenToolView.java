package com.prisario.photoeditor.action;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tool view laid over the PhotoView with the same size; it knows where the photo is shown, fitted
 * whole and centred in the view as PhotoView shows it.
 */
public abstract class FullscreenToolView extends View {

    protected final RectF photoBounds = new RectF();
    protected final RectF displayBounds = new RectF();

    public FullscreenToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The photo's size as a rectangle at (0, 0), from PhotoView.getPhotoBounds.
     */
    public void setPhotoBounds(RectF bounds) {
        photoBounds.set(bounds);
        updateDisplayBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayBounds();
    }

    private void updateDisplayBounds() {
        displayBounds.setEmpty();
        if (!photoBounds.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / photoBounds.width(), getHeight() / photoBounds.height());
            float width = photoBounds.width() * scale;
            float height = photoBounds.height() * scale;
            displayBounds.set(0, 0, width, height);
            displayBounds.offset((getWidth() - width) / 2, (getHeight() - height) / 2);
        }
        invalidate();
    }
}
