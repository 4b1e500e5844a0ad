package com.prisario.photoeditor.filter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.photo.OnDoneBitmapCallback;
import com.prisario.photoeditor.view.photo.OnDoneCallback;
import com.prisario.photoeditor.view.photo.Photo;

import java.util.ArrayList;

/**
 * The applied filters, in order, over the source photo, and the filters undone that redo applies
 * again. All photo work runs on the PhotoView queue; the listener and callbacks are called on the
 * UI thread.
 */
public class FilterStack {

    public interface StackListener {
        void onStackChanged(boolean isUndoEnabled, boolean isRedoEnabled);
    }

    private final ArrayList<Filter> appliedStack = new ArrayList<Filter>();
    private final ArrayList<Filter> redoStack = new ArrayList<Filter>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PhotoView photoView;
    private final StackListener stackListener;
    private Photo source;
    private Photo output;

    public FilterStack(PhotoView photoView, StackListener stackListener) {
        this.photoView = photoView;
        this.stackListener = stackListener;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    /**
     * Sets the photo the filters apply to; filters applied before (e.g. before a pause) are
     * applied to it again.
     */
    public void setPhotoSource(final Bitmap bitmap, final OnDoneCallback callback) {
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                source = Photo.create(bitmap);
                invalidate();
                done(callback);
            }
        });
    }

    /**
     * Applies a new filter on top; nothing undone before can be redone after it.
     */
    public void pushFilter(final Filter filter) {
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                redoStack.clear();
                applyOnTop(filter);
                done(null);
            }
        });
    }

    public void undo(final OnDoneCallback callback) {
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                if (!appliedStack.isEmpty()) {
                    redoStack.add(appliedStack.remove(appliedStack.size() - 1));
                    invalidate();
                }
                done(callback);
            }
        });
    }

    public void redo(final OnDoneCallback callback) {
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                if (!redoStack.isEmpty()) {
                    applyOnTop(redoStack.remove(redoStack.size() - 1));
                }
                done(callback);
            }
        });
    }

    /**
     * Gives the edited photo (null without a source) to the callback.
     */
    public void saveBitmap(final OnDoneBitmapCallback callback) {
        photoView.queue(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = output != null ? output.save() : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Lets go of the photos and the filters' context while the view is paused; the stacks stay,
     * and the next source is filtered again.
     */
    public void onPause() {
        photoView.flush();
        photoView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Filter.releaseContext();
                photoView.setPhoto(null, false);
                source = null;
                output = null;
            }
        });
        photoView.onPause();
    }

    public void onResume() {
        photoView.onResume();
    }

    private static Photo apply(Filter filter, Photo src) {
        Photo dst = Photo.create(src.width(), src.height());
        filter.process(src, dst);
        return dst;
    }

    private void applyOnTop(Filter filter) {
        appliedStack.add(filter);
        if (output != null) {
            output = apply(filter, output);
            photoView.setPhoto(output, true);
        }
    }

    /**
     * Computes the output from the source through every applied filter and shows it.
     */
    private void invalidate() {
        output = source;
        if (output != null) {
            for (Filter filter : appliedStack) {
                output = apply(filter, output);
            }
        }
        photoView.setPhoto(output, true);
    }

    private void done(final OnDoneCallback callback) {
        final boolean canUndo = !appliedStack.isEmpty();
        final boolean canRedo = !redoStack.isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stackListener.onStackChanged(canUndo, canRedo);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }
}
