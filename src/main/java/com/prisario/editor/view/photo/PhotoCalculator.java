package com.prisario.editor.view.photo;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The range of translations that keep a photo in its view at the transform's scale: a photo
 * larger than the view keeps its edges outside the view, a smaller one stays centred.
 */
final class PhotoCalculator {
    private final RectF bounds = new RectF();
    private final RectF photoRect = new RectF();
    private final PointF point = new PointF();
    private final Matrix matrix = new Matrix();

    /**
     * The photo's rectangle at the transform's scale and rotation, before translation.
     */
    private static void mapPhoto(PhotoTransform transform, PhotoZoomSource host, Matrix matrix, RectF rect) {
        matrix.setScale(transform.getScale(), transform.getScale());
        matrix.postRotate(transform.getRotation());
        rect.set(0, 0, host.getImageWidth(), host.getImageHeight());
        matrix.mapRect(rect);
    }

    static void centerTransform(PhotoTransform transform, PhotoZoomSource host) {
        RectF rect = new RectF();
        mapPhoto(transform, host, new Matrix(), rect);
        transform.setTranslation((host.getViewWidth() - rect.width()) / 2f - rect.left,
                (host.getViewHeight() - rect.height()) / 2f - rect.top);
    }

    void prepare(PhotoTransform transform, PhotoZoomSource host) {
        mapPhoto(transform, host, matrix, photoRect);
        float freeX = host.getViewWidth() - photoRect.width();
        float freeY = host.getViewHeight() - photoRect.height();
        if (freeX >= 0) {
            bounds.left = bounds.right = freeX / 2f - photoRect.left;
        } else {
            bounds.left = host.getViewWidth() - photoRect.right;
            bounds.right = -photoRect.left;
        }
        if (freeY >= 0) {
            bounds.top = bounds.bottom = freeY / 2f - photoRect.top;
        } else {
            bounds.top = host.getViewHeight() - photoRect.bottom;
            bounds.bottom = -photoRect.top;
        }
    }

    /**
     * The nearest allowed translation, the bounds widened by the overscroll on each side. The
     * returned point is shared by the next call.
     */
    PointF computeTranslation(float x, float y, float overX, float overY) {
        point.set(PhotoZoomer.clamp(x, bounds.left - overX, bounds.right + overX),
                PhotoZoomer.clamp(y, bounds.top - overY, bounds.bottom + overY));
        return point;
    }

    /**
     * The nearest translation within the bounds themselves.
     */
    PointF clampTranslation(float x, float y) {
        return computeTranslation(x, y, 0f, 0f);
    }

    RectF getBounds() {
        return bounds;
    }
}
