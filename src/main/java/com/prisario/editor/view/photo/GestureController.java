/*
 * Turns a GestureImageView's touch stream into changes to one shared PhotoTransform. onTouch feeds
 * each event to a scale detector and a gesture detector; their callbacks scale or move the
 * transform, let PhotoZoomer restrict it, and then call apply. apply turns the transform into the
 * view's image matrix and hands the photo's on-screen rectangle to the view's clipper. Gestures do
 * nothing until PhotoZoomSource holds both an image size and a view size, and every new size fits
 * the photo again.
 */
package com.prisario.editor.view.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The gestures of a GestureImageView: a drag moves the photo, a pinch or a double tap zooms it,
 * and PhotoZoomer keeps it within its limits (with some give while the fingers are down); a single
 * tap goes to the PhotoTapListener.
 */
public final class GestureController extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private final GestureImageView view;
    /**
     * One object, also handed to the zoomer built in the constructor.
     */
    private final PhotoZoomSource source;
    private final PhotoZoomer zoomer;
    private final PhotoTransform transform = new PhotoTransform();
    /** The state before the latest move, against which PhotoZoomer damps a move past the limits. */
    private final PhotoTransform previous = new PhotoTransform();
    private final Matrix matrix = new Matrix();
    private final RectF photoRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ViewPager viewPager;
    private PhotoTapListener tapListener;

    GestureController(GestureImageView view) {
        this.view = view;
        source = new PhotoZoomSource(view.getContext());
        zoomer = new PhotoZoomer(source);
        gestureDetector = new GestureDetector(view.getContext(), this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
    }

    /**
     * While two fingers are down, the pager does not take the gesture for a page turn.
     */
    public void attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnTapListener(PhotoTapListener listener) {
        tapListener = listener;
    }

    /**
     * Fits the photo into the view again.
     */
    public void reset() {
        zoomer.fitToScreen(transform);
        apply();
    }

    void setImageSize(int width, int height) {
        source.setImageSize(width, height);
        // Fits again at once, so a new photo does not keep the old one's zoom or offset.
        reset();
    }

    void setViewSize(int width, int height) {
        source.setViewSize(width, height);
        reset();
    }

    boolean canScrollHorizontally(int direction) {
        if (!source.isReady()) {
            return false;
        }
        // A centred photo no wider than the view has x equal to both bounds, so both directions
        // return false and the pager turns the page. An unrotated photo 2000 px wide in a 1000 px
        // view allows x from -1000 to 0, and at x = -400 both directions return true. The half
        // pixel stops float noise at an edge from blocking the pager.
        RectF bounds = zoomer.prepareCalculator(transform).getBounds();
        return direction > 0 ? transform.getX() > bounds.left + 0.5f
                : transform.getX() < bounds.right - 0.5f;
    }

    boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN && viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Springs back within the limits once the fingers are up.
            if (zoomer.restrictTransform(transform, null, source.getViewWidth() / 2f,
                    source.getViewHeight() / 2f, false, false)) {
                apply();
            }
        }
        // Always true, so the view keeps getting the rest of the gesture even before the sizes are
        // known.
        return true;
    }

    private void apply() {
        transform.toMatrix(matrix);
        view.setImageMatrix(matrix);
        photoRect.set(0, 0, source.getImageWidth(), source.getImageHeight());
        // The photo's own rectangle, mapped through the matrix, gives where it lies in the view;
        // with no sizes the clipper gets null.
        matrix.mapRect(photoRect);
        view.clipper.clipView(source.isReady() ? photoRect : null);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (tapListener != null) {
            tapListener.onSingleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!source.isReady()) {
            return false;
        }
        PhotoTransform target = zoomer.createScaledTarget(transform, e.getX(), e.getY());
        PhotoTransform bounded = zoomer.restrictedCopy(target, e.getX(), e.getY());
        // restrictedCopy may return null, and then the unrestricted target is used.
        transform.set(bounded != null ? bounded : target);
        apply();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!source.isReady()) {
            return false;
        }
        previous.set(transform);
        // GestureDetector gives the distance as the old position minus the new one, so it is
        // subtracted: a finger moving 10 px right gives distanceX = -10, and x grows by 10.
        transform.setTranslation(transform.getX() - distanceX, transform.getY() - distanceY);
        zoomer.restrictTransform(transform, previous, 0f, 0f, true, false);
        apply();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!source.isReady()) {
            return false;
        }
        previous.set(transform);
        // The factor is the change since the last scale event, so it multiplies the current scale:
        // 1.5 times 1.1 gives 1.65, about the fingers' focus point.
        transform.setScale(transform.getScale() * detector.getScaleFactor(),
                detector.getFocusX(), detector.getFocusY());
        zoomer.restrictTransform(transform, previous, detector.getFocusX(), detector.getFocusY(),
                true, true);
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false makes ScaleGestureDetector drop the whole pinch, so onScale never runs
        // without both sizes.
        return source.isReady();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
