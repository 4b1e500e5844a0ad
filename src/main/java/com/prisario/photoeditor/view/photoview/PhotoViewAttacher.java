/*
 * Keeps three matrices for an ImageView in MATRIX scale type. The base matrix fits the drawable by
 * scale type, the supp matrix holds the user's zoom and pan in view pixels, and the draw matrix is
 * their product and is set as the image matrix. Touches go to the scale detector, and to the
 * gesture detector only when no pinch is in progress; pinches post-scale the supp matrix and drags
 * post-translate it. Every change ends in apply(), which can first correct the supp matrix to keep
 * the picture on the view. update() rebuilds the base matrix and must run after the drawable or
 * the view size changes.
 */
package com.prisario.photoeditor.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Turns a PhotoView's touches into zoom (pinch, 1x to 4x) and move (drag); a tap is the view's
 * click. The image matrix is the base matrix of the scale type followed by the supp matrix.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 4.0f;
    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * False by default, so the picture can be moved anywhere until setCheckBounds(true).
     */
    private boolean mCheckBounds;

    PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                mSuppMatrix.getValues(values);
                float scale = values[Matrix.MSCALE_X];
                // Clamps the resulting supp scale to 1..MAX_SCALE, then divides by the current
                // scale to get the step to post. Example: at 3.5x a gesture factor of 1.5 would
                // give 5.25, which clamps to 4, so the step is 4 / 3.5, about 1.14.
                float factor = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mImageView.performClick();
            }
        });
        // Keeps a finger that rests before dragging from turning into a long press, which would
        // stop the following scroll events.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public Matrix getSuppMatrix() {
        // A copy, so changes by the caller do not reach the view.
        return new Matrix(mSuppMatrix);
    }

    /**
     * A null matrix shows the picture as its scale type places it.
     */
    public void setSuppMatrix(Matrix matrix) {
        if (matrix == null) {
            mSuppMatrix.reset();
        } else {
            mSuppMatrix.set(matrix);
        }
        apply();
    }

    void setCheckBounds(boolean checkBounds) {
        mCheckBounds = checkBounds;
        apply();
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        update();
    }

    /**
     * Places the picture again after its drawable or the view's size changed.
     */
    void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        mBaseMatrix.reset();
        // With no drawable, an empty intrinsic size or no width yet, the base matrix stays
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // FIT_CENTER and any other type keep the whole picture visible. Example: 400x200 in
            // 800x800 gives scale min(2, 4) = 2. CENTER_CROP takes max = 4, giving 1600x800
            // shifted -400 on x. CENTER_INSIDE caps the scale at 1, giving 400x200 at (200, 300).
            float scale = Math.min(viewWidth / width, viewHeight / height);
            if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                scale = Math.max(viewWidth / width, viewHeight / height);
            } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(1.0f, scale);
            }
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
        }
        apply();
    }

    private void apply() {
        if (mCheckBounds) {
            // The correction changes the supp matrix before it is composed, so the draw matrix
            // below already includes it.
            checkBounds();
        }
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies supp after base, so supp translations and focus points are in view
        // pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Keeps the picture from being moved off the view: along each side a picture smaller than the
     * view is centred, a larger one leaves no gap at the edges.
     */
    private void checkBounds() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        matrix.mapRect(rect);
        mSuppMatrix.postTranslate(shift(rect.left, rect.right, mImageView.getWidth()),
                shift(rect.top, rect.bottom, mImageView.getHeight()));
    }

    /**
     * Shift for one axis. Example, size 1000: a picture spanning 100..600 fits and moves by (1000
     * - 600 - 100) / 2 = 150, to 250..750. A picture spanning 50..1300 moves by -50, and one
     * spanning -200..1100 does not move.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event so it can follow the pointers; during a pinch the
        // gesture detector is skipped so the pinch does not also pan.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the following move and up events coming to this listener.
        return true;
    }
}
