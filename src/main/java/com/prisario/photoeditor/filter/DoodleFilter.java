/*
 * Copies the source photo unchanged into dst and draws the stored strokes over it with one
 * round-capped stroke paint. Stroke coordinates and width are fractions, scaled to the source's
 * pixels on each process call, so one filter fits photos of any size.
 */
package com.prisario.photoeditor.filter;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.prisario.photoeditor.view.photo.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws doodle strokes over the photo. The strokes are paths in fractions (0 to 1) of the photo's
 * size; their width is a fraction of its width.
 */
public class DoodleFilter extends Filter {

    private final List<Path> paths;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;

    public DoodleFilter(List<Path> paths, int color, float strokeWidth) {
        // The list is copied, so later changes to the caller's list do not add or remove strokes
        // here.
        this.paths = new ArrayList<Path>(paths);
        this.strokeWidth = strokeWidth;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void process(Photo src, Photo dst) {
        int width = src.width();
        int height = src.height();
        dst.changeDimension(width, height);
        Canvas canvas = getCanvas(dst.bitmap());
        Rect all = new Rect(0, 0, width, height);
        // The same rectangle as source and destination copies the photo pixel for pixel before the
        // strokes go on top.
        canvas.drawBitmap(src.bitmap(), all, all, null);
        Matrix toPhoto = new Matrix();
        toPhoto.setScale(width, height);
        // The width follows only the photo's width, e.g. 0.01 on a 2000-pixel-wide photo gives
        // 20-pixel strokes, whatever the height.
        paint.setStrokeWidth(strokeWidth * width);
        Path path = new Path();
        for (Path stroke : paths) {
            // The scaled stroke is written into the reused path, so the stored fractional stroke
            // stays as it was for the next run.
            stroke.transform(toPhoto, path);
            canvas.drawPath(path, paint);
        }
    }
}
