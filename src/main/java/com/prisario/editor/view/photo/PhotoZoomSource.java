package com.prisario.editor.view.photo;

import android.content.Context;

/**
 * What PhotoZoomer works from: the sizes of the photo and its view, and the zoom settings.
 */
public final class PhotoZoomSource {
    private final float overscroll;
    private int imageWidth;
    private int imageHeight;
    private int viewWidth;
    private int viewHeight;

    PhotoZoomSource(Context context) {
        overscroll = 32 * context.getResources().getDisplayMetrics().density;
    }

    void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public float getMaxScale() {
        return 3f;
    }

    /**
     * A pinch may go this factor past the scale limits before it springs back.
     */
    public float getElasticScale() {
        return 2f;
    }

    public float getOverscrollX() {
        return overscroll;
    }

    public float getOverscrollY() {
        return overscroll;
    }

    public ScaleType getScaleType() {
        return ScaleType.FIT_INSIDE;
    }

    /**
     * A photo smaller than its view is scaled up to fit it.
     */
    public boolean canScaleUp() {
        return true;
    }

    public boolean hasImageSize() {
        return imageWidth > 0 && imageHeight > 0;
    }

    public boolean hasViewSize() {
        return viewWidth > 0 && viewHeight > 0;
    }

    public boolean isReady() {
        return hasImageSize() && hasViewSize();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }
}
