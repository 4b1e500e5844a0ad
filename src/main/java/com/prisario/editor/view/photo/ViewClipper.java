/*
 * Restricts a view's drawing to a rectangle and invalidates only the area the change affects.
 * clipView records the rectangle and the enabled flag. applyClip and restoreClip bracket drawing
 * with save, clipRect and restore. They must be called as a pair with no clipView in between, so
 * that the save and the restore both happen or neither does.
 */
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
    /**
     * Gates both applyClip and restoreClip, so toggling it between them would leave the canvas
     * save count unbalanced.
     */
    private boolean clipEnabled;

    public ViewClipper(View view) {
        this.view = view;
    }

    /**
     * Clips the view's drawing to rect, in view coordinates; null lets it draw whole again. The
     * old and the new clip area are redrawn.
     */
    public final void clipView(RectF rect) {
        if (rect == null) {
            if (clipEnabled) {
                clipEnabled = false;
                view.invalidate();
            }
            return;
        }
        if (clipEnabled) {
            tempRect.set(clipBounds);
        } else {
            // The first clip unions with the whole view, so the entire view is redrawn once.
            tempRect.set(0, 0, view.getWidth(), view.getHeight());
        }
        tempRect.union(rect);
        clipBounds.set(rect);
        clipEnabled = true;
        // floor and ceil round outward, so cells cut by fractional edges are still redrawn.
        view.invalidate((int) Math.floor(tempRect.left), (int) Math.floor(tempRect.top),
                (int) Math.ceil(tempRect.right), (int) Math.ceil(tempRect.bottom));
    }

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
