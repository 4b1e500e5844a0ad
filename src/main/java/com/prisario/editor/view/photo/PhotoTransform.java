package com.prisario.editor.view.photo;

import android.graphics.Matrix;

/**
 * Where a photo stands in its view: scaled about its top left corner, rotated, then moved by x and
 * y.
 */
public final class PhotoTransform {
    private static final float EPSILON = 0.0001f;

    private float x;
    private float y;
    private float scale = 1f;
    private float rotation;

    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }

    public PhotoTransform copy() {
        PhotoTransform copy = new PhotoTransform();
        copy.set(this);
        return copy;
    }

    public void set(PhotoTransform other) {
        x = other.x;
        y = other.y;
        scale = other.scale;
        rotation = other.rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Scales about the view point (cx, cy), which stays on the same spot of the photo.
     */
    public void setScale(float scale, float cx, float cy) {
        x = cx - (cx - x) * scale / this.scale;
        y = cy - (cy - y) * scale / this.scale;
        this.scale = scale;
    }

    public void setTranslation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void toMatrix(Matrix matrix) {
        matrix.setScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
    }
}
