package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

/**
 * Something drawn on a StickerView: a width by height box that its matrix moves, scales and
 * rotates on the view.
 */
public abstract class Sticker {
    private final Matrix mMatrix = new Matrix();
    private OnStickerOperationListener mListener;
    View mStickerView;
    int mWidth;
    int mHeight;

    public Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * The box's corners on the view: left-top, right-top, right-bottom, left-bottom, as x, y pairs.
     */
    float[] getMappedCorners() {
        float[] corners = {0, 0, mWidth, 0, mWidth, mHeight, 0, mHeight};
        mMatrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenterPoint() {
        float[] center = {mWidth / 2f, mHeight / 2f};
        mMatrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mWidth && point[1] >= 0 && point[1] <= mHeight;
    }

    OnStickerOperationListener getOnStickerOperationListener() {
        return mListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        mListener = listener;
    }

    /**
     * Redraws the view the sticker is on, after a change of its matrix or content.
     */
    public void invalidateSelf() {
        if (mStickerView != null) {
            mStickerView.invalidate();
        }
    }

    abstract void draw(Canvas canvas);

    public interface OnStickerOperationListener {
        void onStickerClicked();

        void onStickerDeleted();
    }
}
