package com.prisario.editor.view.photo;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * 视图裁剪器
 */
public final class ViewClipper {

    private final View view;
    private final RectF clipBounds = new RectF();
    private final RectF tempRect = new RectF();
    private boolean clipEnabled;

    public ViewClipper(View view) {
        this.view = view;
    }

    /**
     * Must be paired with restoreClip. clipEnabled must not change in between, or save and restore
     * become unbalanced.
     */
    public final void applyClip(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            canvas.clipRect(clipBounds);
        }
    }

    public final void restoreClip(Canvas canvas) {
        if (clipEnabled) {
            canvas.restore();
        }
    }
}
