package com.prisario.photoeditor.action;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.prisario.photoeditor.filter.Filter;
import com.prisario.photoeditor.ui.PhotoEditorActivity;
import com.prisario.photoeditor.view.PhotoView;

/**
 * An editor tool: begun from the effects bar, it lays its view over the photo, and when it ends it
 * gives the filter of its edit, which the effects bar pushes onto the filter stack.
 */
public abstract class EffectAction {

    /**
     * True once a tool has ended with its edit applied, until the next tool begins.
     */
    public static boolean isFinish;
    /**
     * True while a tool is open.
     */
    public static boolean isActive;

    protected PhotoEditorActivity activity;
    protected PhotoView photoView;

    public void begin(PhotoEditorActivity activity, PhotoView photoView) {
        this.activity = activity;
        this.photoView = photoView;
        isActive = true;
        isFinish = false;
        doBegin();
    }

    /**
     * Closes the tool; returns the filter of its edit, or null when it made none.
     */
    public Filter end() {
        isActive = false;
        return doEnd();
    }

    protected abstract void doBegin();

    protected abstract Filter doEnd();

    protected void addToolView(FullscreenToolView view) {
        activity.getTouchParent().addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setPhotoBounds(photoView.getPhotoBounds());
    }

    protected void removeToolView(View view) {
        activity.getTouchParent().removeView(view);
    }
}
