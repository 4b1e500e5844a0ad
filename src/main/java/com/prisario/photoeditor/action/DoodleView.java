/*
 * Records finger strokes as paths in photo fractions, so they stay on the same part of the photo
 * however it is shown, and redraws them mapped onto the display bounds. A touch down starts a new
 * path and sets DoodleAction.isSign. Every event, the down included, extends the current path with
 * a line to the touch point.
 */
package com.prisario.photoeditor.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes doodle strokes drawn with a finger over the photo while DoodleAction.isDood is set. The
 * strokes are kept in fractions (0 to 1) of the photo's size.
 */
public class DoodleView extends FullscreenToolView {

    private final List<Path> paths = new ArrayList<Path>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;

    public DoodleView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public List<Path> getPaths() {
        // Returns the list itself, which later strokes still join.
        return paths;
    }

    /**
     * The stroke width as a fraction of the photo's width.
     */
    public float getStrokeWidth() {
        // For example, a 12 px stroke over a photo shown 960 px wide gives 0.0125.
        return paint.getStrokeWidth() / displayBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix toScreen = new Matrix();
        // Scales, then translates: with display bounds from (100, 50) to (1060, 770), the point
        // (0.5, 0.5) maps to (580, 410).
        toScreen.setScale(displayBounds.width(), displayBounds.height());
        toScreen.postTranslate(displayBounds.left, displayBounds.top);
        // Strokes that run past the photo's edges are cut off there.
        canvas.clipRect(displayBounds);
        Path path = new Path();
        for (Path stroke : paths) {
            // Transforming into a separate path leaves the stored stroke in fractions.
            stroke.transform(toScreen, path);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!DoodleAction.isDood || displayBounds.isEmpty()) {
            return false;
        }
        float x = (event.getX() - displayBounds.left) / displayBounds.width();
        float y = (event.getY() - displayBounds.top) / displayBounds.height();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currentPath = new Path();
            currentPath.moveTo(x, y);
            paths.add(currentPath);
            DoodleAction.isSign = true;
        }
        if (currentPath != null) {
            currentPath.lineTo(x, y);
        }
        invalidate();
        return true;
    }
}
