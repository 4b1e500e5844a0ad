/*
 * Shows a crop frame over the fitted photo, shading the area outside it and marking each edge's
 * midpoint with a dot. A touch down picks which edges, or the whole frame, to drag. Each move then
 * shifts them by the finger's delta, converted to fractions of the shown photo and clamped to the
 * photo and to a minimum size. The bounds are kept in cropBounds as photo fractions, so they keep
 * their meaning when the display bounds change.
 */
package com.prisario.photoeditor.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.photoeditor.R;

/**
 * The crop frame over the photo. Its edges and the whole frame are dragged; the crop bounds are
 * fractions (0 to 1) of the photo's size.
 */
public class CropView extends FullscreenToolView {

    /**
     * Bit flags, so a touch near a corner combines two of them, such as MOVE_LEFT | MOVE_TOP = 3;
     * MOVE_BLOCK is used alone.
     */
    private static final int MOVE_LEFT = 1;
    private static final int MOVE_TOP = 2;
    private static final int MOVE_RIGHT = 4;
    private static final int MOVE_BOTTOM = 8;
    private static final int MOVE_BLOCK = 16;

    private final RectF cropBounds = new RectF(0, 0, 1, 1);
    private final float indicatorSize;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int movingEdges;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // indicatorSize sets the touch reach, the dot size, the line width and the minimum frame
        // size.
        indicatorSize = getResources().getDimension(R.dimen.photoeditor_crop_indicator_size);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(indicatorSize / 12);
    }

    /**
     * Sets the crop bounds; the callers' aspect ratio is always -1, a free frame.
     */
    public void setCropBounds(RectF bounds, float aspectRatio) {
        // Reads and writes of cropBounds take its lock, and getCropBounds hands out a copy.
        synchronized (cropBounds) {
            cropBounds.set(bounds);
        }
        invalidate();
    }

    public RectF getCropBounds() {
        synchronized (cropBounds) {
            return new RectF(cropBounds);
        }
    }

    private RectF getCropOnScreen() {
        RectF r = getCropBounds();
        // Maps fractions to pixels: with display bounds (100, 50, 1060, 770), a left fraction of
        // 0.2 gives 100 + 0.2 * 960 = 292.
        return new RectF(displayBounds.left + r.left * displayBounds.width(),
                displayBounds.top + r.top * displayBounds.height(),
                displayBounds.left + r.right * displayBounds.width(),
                displayBounds.top + r.bottom * displayBounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayBounds.isEmpty()) {
            return;
        }
        RectF crop = getCropOnScreen();
        RectF d = displayBounds;
        // Four shade bands: full width above and below the frame, and left and right of it between
        // its top and bottom, so no two bands overlap.
        canvas.drawRect(d.left, d.top, d.right, crop.top, shadePaint);
        canvas.drawRect(d.left, crop.bottom, d.right, d.bottom, shadePaint);
        canvas.drawRect(d.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, d.right, crop.bottom, shadePaint);
        // One paint serves both the stroked frame and the filled dots, so its style is switched
        // between them.
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(crop, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        float radius = indicatorSize / 4;
        canvas.drawCircle(crop.left, crop.centerY(), radius, framePaint);
        canvas.drawCircle(crop.right, crop.centerY(), radius, framePaint);
        canvas.drawCircle(crop.centerX(), crop.top, radius, framePaint);
        canvas.drawCircle(crop.centerX(), crop.bottom, radius, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no photo shown, the touch is declined and goes on to the views below.
        if (displayBounds.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movingEdges = findEdges(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta since the last event, divided by the shown photo's size, becomes a
                // fraction of the photo.
                moveEdges((x - lastX) / displayBounds.width(), (y - lastY) / displayBounds.height());
                break;
            default:
                // Up, cancel and any other action end the drag, so later moves change nothing
                // until the next down.
                movingEdges = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * The edges within the indicator's reach of the touch, or the whole frame for a touch inside.
     */
    private int findEdges(float x, float y) {
        RectF crop = getCropOnScreen();
        float reach = indicatorSize / 2;
        int edges = 0;
        // The band reaches past the top and bottom, so a touch just beyond a corner still catches
        // the side edge.
        if (y > crop.top - reach && y < crop.bottom + reach) {
            // Left is tested before right, so on a frame narrower than the reach the left edge
            // wins; top is likewise tested before bottom.
            if (Math.abs(x - crop.left) < reach) {
                edges |= MOVE_LEFT;
            } else if (Math.abs(x - crop.right) < reach) {
                edges |= MOVE_RIGHT;
            }
        }
        if (x > crop.left - reach && x < crop.right + reach) {
            if (Math.abs(y - crop.top) < reach) {
                edges |= MOVE_TOP;
            } else if (Math.abs(y - crop.bottom) < reach) {
                edges |= MOVE_BOTTOM;
            }
        }
        if (edges == 0 && crop.contains(x, y)) {
            edges = MOVE_BLOCK;
        }
        return edges;
    }

    private void moveEdges(float dx, float dy) {
        // The minimum size is one indicator in fractions: 48 px over a display 960 px wide gives
        // 0.05.
        float minWidth = indicatorSize / displayBounds.width();
        float minHeight = indicatorSize / displayBounds.height();
        synchronized (cropBounds) {
            RectF r = cropBounds;
            if (movingEdges == MOVE_BLOCK) {
                // The whole frame shifts only as far as the photo allows: with left at 0.1 and dx
                // at -0.3, the offset is max(-0.1, -0.3) = -0.1.
                r.offset(Math.max(-r.left, Math.min(1 - r.right, dx)),
                        Math.max(-r.top, Math.min(1 - r.bottom, dy)));
            }
            if ((movingEdges & MOVE_LEFT) != 0) {
                // Each edge stays inside 0 to 1 and at least the minimum size away from its
                // opposite edge.
                r.left = Math.max(0, Math.min(r.right - minWidth, r.left + dx));
            }
            if ((movingEdges & MOVE_RIGHT) != 0) {
                r.right = Math.min(1, Math.max(r.left + minWidth, r.right + dx));
            }
            if ((movingEdges & MOVE_TOP) != 0) {
                r.top = Math.max(0, Math.min(r.bottom - minHeight, r.top + dy));
            }
            if ((movingEdges & MOVE_BOTTOM) != 0) {
                r.bottom = Math.min(1, Math.max(r.top + minHeight, r.bottom + dy));
            }
        }
        invalidate();
    }
}
