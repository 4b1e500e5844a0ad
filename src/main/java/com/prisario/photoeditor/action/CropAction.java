package com.prisario.photoeditor.action;

import android.graphics.RectF;

import com.prisario.photoeditor.filter.CropFilter;
import com.prisario.photoeditor.filter.Filter;

/**
 * The crop tool: a crop frame over the photo; ending it crops the photo to the frame.
 */
public class CropAction extends EffectAction {

    /**
     * True while the crop tool is open.
     */
    public static boolean isCrop;

    private CropView cropView;

    /**
     * The crop frame a crop starts with, in fractions of the photo's size.
     */
    public static RectF getDefaultRect() {
        return new RectF(0.2f, 0.2f, 0.8f, 0.8f);
    }

    @Override
    protected void doBegin() {
        isCrop = true;
        cropView = new CropView(activity, null);
        addToolView(cropView);
        cropView.setCropBounds(getDefaultRect(), -1.0f);
    }

    @Override
    protected Filter doEnd() {
        isCrop = false;
        removeToolView(cropView);
        CropFilter filter = new CropFilter();
        filter.setCropBounds(cropView.getCropBounds());
        return filter;
    }
}
