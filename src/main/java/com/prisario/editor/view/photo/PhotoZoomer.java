/*
 * Keeps a photo transform's scale and translation inside limits derived from the host's image
 * size, view size, scale type and the transform's rotation. computeFitScale sets minScale and
 * maxScale. initialFit applies the fit scale and centers the image once both sizes are known.
 * restrictTransform then clamps later changes, optionally allowing elastic overscale and
 * overscroll that are damped against an original transform. One Matrix, RectF, PhotoTransform and
 * PhotoCalculator are reused by every call, and pendingFit links fitToScreen to initialFit so that
 * a fit is retried until it succeeds.
 */
package com.prisario.editor.view.photo;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 缩放器
 */
public final class PhotoZoomer {

    /**
     * Supplies sizes, readiness, scale type, the maximum and elastic scale, and the overscroll
     * allowances.
     */
    private final PhotoZoomSource host;

    /**
     * Set only by computeFitScale, so both stay 0 until it first runs.
     */
    private float minScale;
    private float maxScale;

    private final PhotoTransform tempTransform = new PhotoTransform();
    private final Matrix matrix = new Matrix();
    private final RectF tempRect = new RectF();
    private final PhotoCalculator calculator = new PhotoCalculator();

    /**
     * While true, the next initialFit recomputes the fit scale and recenters the image instead of
     * merely restricting it.
     */
    private boolean pendingFit = true;

    PhotoZoomer(PhotoZoomSource host) {
        this.host = host;
    }

    /**
     * When min exceeds max, Math.max wins and min is returned.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Damps a coordinate that moves past [start, end] away from base. pos is the midpoint of value
     * and base, and factor is how far pos lies outside the range as a fraction of over, capped at
     * 1. Example: base 0, value -20, start 0, over 100 gives pos -10 and factor 0.1, so value
     * becomes -20 * (1 - sqrt(0.1)), about -13.7.
     */
    private static float applyRubberBand(float value, float base, float start, float end, float over) {
        // No overscroll allowance means no damping, and it also avoids dividing by zero below.
        if (over == 0f) {
            return value;
        }
        float pos = (value + base) * 0.5f;

        float factor;
        if (pos < start && value < base) {
            factor = (start - pos) / over;
        } else if (pos > end && value > base) {
            factor = (pos - end) / over;
        } else {
            factor = 0f;
        }

        if (factor != 0f) {
            float diff = value - base;
            // At factor 1 or more the result collapses onto base, so movement past the allowance
            // is cancelled entirely.
            value = base + diff * (1f - (float) Math.sqrt(factor > 1f ? 1f : factor));
        }
        return value;
    }

    /**
     * Returns false when either size is unknown; in that case fit stays 1 and the limits are still
     * set from it.
     */
    private boolean computeFitScale(PhotoTransform transform) {
        maxScale = host.getMaxScale();
        float fit = 1f;
        boolean ready = false;

        if (host.hasImageSize() && host.hasViewSize()) {
            ready = true;
            float imgW = host.getImageWidth();
            float imgH = host.getImageHeight();
            float viewW = host.getViewWidth();
            float viewH = host.getViewHeight();
            float rotation = transform.getRotation();
            float effW, effH, effViewW, effViewH;

            // FILL rotates the view rectangle back by the rotation and compares it with the
            // unrotated image. Other types rotate the image bounds instead. Example: a 400x300
            // image at 90 degrees gives 300x400 bounds.
            if (host.getScaleType() == ScaleType.FILL) {
                matrix.setRotate(-rotation);
                tempRect.set(0, 0, viewW, viewH);
                matrix.mapRect(tempRect);
                effViewW = tempRect.width();
                effViewH = tempRect.height();
                effW = imgW;
                effH = imgH;
            } else {
                matrix.setRotate(rotation);
                tempRect.set(0, 0, imgW, imgH);
                matrix.mapRect(tempRect);
                effW = tempRect.width();
                effH = tempRect.height();
                effViewW = viewW;
                effViewH = viewH;
            }

            // Example: with effective view 1000x500 and image 2000x2000, the default case takes
            // min(0.5, 0.25) = 0.25, FILL takes 0.5, and FIT_WIDTH takes 0.5.
            switch (host.getScaleType()) {
                case FIT_WIDTH:
                    fit = effViewW / effW;
                    break;
                case FIT_HEIGHT:
                    fit = effViewH / effH;
                    break;
                case FILL:
                    fit = Math.max(effViewW / effW, effViewH / effH);
                    break;
                default:
                    fit = Math.min(effViewW / effW, effViewH / effH);
                    break;
            }
        }

        // When the fit exceeds the maximum, canScaleUp locks both limits to the fit. Otherwise the
        // minimum is pulled down to the maximum, so the range becomes a single value.
        if (fit > maxScale) {
            if (host.canScaleUp()) {
                minScale = fit;
                maxScale = fit;
            } else {
                minScale = maxScale;
            }
        } else {
            minScale = fit;
        }
        return ready;
    }

    final PhotoTransform createScaledTarget(PhotoTransform transform, float cx, float cy) {
        // Picks the opposite end of the range from where the scale sits. Example: with min 1 and
        // max 3, a scale of 1.5 targets 3 and a scale of 2 targets 1. The input transform is left
        // untouched.
        float targetScale = transform.getScale() < (minScale + maxScale) / 2f ? maxScale : minScale;
        PhotoTransform result = transform.copy();
        result.setScale(targetScale, cx, cy);
        return result;
    }

    final boolean fitToScreen(PhotoTransform transform) {
        // Forces a fresh fit even when an earlier one already succeeded.
        pendingFit = true;
        return initialFit(transform);
    }

    /**
     * Mutates transform and returns true if its scale or translation changed. Returns false,
     * without touching it, when the host is not ready. cx and cy are the scaling focus.
     */
    final boolean restrictTransform(PhotoTransform transform, PhotoTransform original, float cx, float cy, boolean canOverscroll, boolean canOverscale) {
        if (!host.isReady()) return false;
        boolean changed = false;

        if (original != null) {
            // A rotation change since original alters the effective sizes, so the limits are
            // recomputed before clamping.
            if (!PhotoTransform.nearlyEqual(transform.getRotation(), original.getRotation())) {
                computeFitScale(transform);
            }
        }

        // Widens the allowed range to [minScale / limit, maxScale * limit]. Example: min 1, max 4
        // and elastic 2 allow [0.5, 8].
        float scaleLimit = canOverscale ? host.getElasticScale() : 1f;
        float scale = clamp(transform.getScale(), minScale / scaleLimit, maxScale * scaleLimit);
        float origScale = original != null ? original.getScale() : 0;

        if (original != null && scaleLimit != 1f) {
            float sMin = minScale / scaleLimit;
            float sMax = maxScale * scaleLimit;
            float over = 0f;
            // over is the fraction of the elastic band in use. It applies only when the scale
            // moves further out than original. Example: min 1, sMin 0.5, scale 0.75 and original 1
            // give over 0.5, ratio 0.75 and a new scale of 0.75 + 0.25 * sqrt(0.5), about 0.93.
            if (scale < minScale && scale < origScale) {
                over = (minScale - scale) / (minScale - sMin);
            } else if (scale > maxScale && scale > origScale) {
                over = (scale - maxScale) / (sMax - maxScale);
            }
            if (over != 0) {
                float ratio = scale / origScale;
                scale = origScale * (ratio + ((1 - ratio) * (float) Math.sqrt(over)));
            }
        }

        if (!PhotoTransform.nearlyEqual(scale, transform.getScale())) {
            transform.setScale(scale, cx, cy);
            changed = true;
        }

        // Prepared after the scale update so that the calculator's bounds match the new scale.
        PhotoCalculator calc = prepareCalculator(transform);
        float ovX = canOverscroll ? host.getOverscrollX() : 0;
        float ovY = canOverscroll ? host.getOverscrollY() : 0;

        PointF result = calc.computeTranslation(transform.getX(), transform.getY(), ovX, ovY);
        float x = result.x, y = result.y;

        // Only reachable with overscale on, because the clamp otherwise keeps scale at or above
        // minScale. At the floor, the translation collapses onto the nearest one within the bounds.
        if (scale < minScale) {
            float sMin = minScale / scaleLimit;
            // factor runs from 1 at minScale down to 0 at the elastic floor. Example: min 1, sMin
            // 0.5, scale 0.75 gives sqrt(0.5), about 0.71 of the overshoot kept.
            float factor = (float) Math.sqrt((scale - sMin) / (minScale - sMin));
            PointF bounded = calc.clampTranslation(x, y);
            x = bounded.x + (x - bounded.x) * factor;
            y = bounded.y + (y - bounded.y) * factor;
        }

        // Rubber-banding needs a reference point, so it is skipped when there is no original.
        if (original != null) {
            RectF bounds = calc.getBounds();
            x = applyRubberBand(x, original.getX(), bounds.left, bounds.right, ovX);
            y = applyRubberBand(y, original.getY(), bounds.top, bounds.bottom, ovY);
        }

        // nearlyEqual keeps tiny float differences from counting as a change.
        if (!PhotoTransform.nearlyEqual(x, transform.getX()) || !PhotoTransform.nearlyEqual(y, transform.getY())) {
            transform.setTranslation(x, y);
            changed = true;
        }
        return changed;
    }

    /**
     * Works on tempTransform so the caller's transform is untouched. Returns a fresh copy only
     * when restriction changed something, and null when the transform was already within limits or
     * the host is not ready.
     */
    final PhotoTransform restrictedCopy(PhotoTransform transform, float cx, float cy) {
        tempTransform.set(transform);
        return restrictTransform(tempTransform, null, cx, cy, false, false) ? tempTransform.copy() : null;
    }

    final boolean initialFit(PhotoTransform transform) {
        // With no fit pending, it only re-restricts and reports false.
        if (!pendingFit) {
            restrictTransform(transform, null, 0f, 0f, false, false);
            return false;
        }
        transform.setScale(1f);
        boolean ready = computeFitScale(transform);
        // Starts from the smallest allowed scale, then centers; when sizes are still unknown this
        // uses the placeholder fit of 1.
        transform.setScale(minScale);
        PhotoCalculator.centerTransform(transform, host);
        // The fit stays pending until both sizes were known, so a later call retries it.
        pendingFit = !ready;
        return !pendingFit;
    }

    /**
     * Returns the shared calculator, whose state the next call overwrites.
     */
    final PhotoCalculator prepareCalculator(PhotoTransform transform) {
        calculator.prepare(transform, host);
        return calculator;
    }
}
