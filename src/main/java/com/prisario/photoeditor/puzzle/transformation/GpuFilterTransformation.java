/*
 * Runs a bitmap through a GPU shader filter off-screen, then applies optional flips and a
 * rotation, as a transformation for the image loader. transform calls executeFilter first when a
 * filter is set; that draws the source through a PuzzlePixelBuffer into a new bitmap of the same
 * size. transform then builds one Matrix from the flip and rotation fields. key() encodes the
 * filter and all three settings, so the loader keeps a separate cache entry for each combination.
 * copy() gives a new object with the same filter instance and settings.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.prisario.photoeditor.glfilter.base.GPUImageFilter;
import com.lb.library.Md5Utils;
import com.lb.library.image.transform.BitmapTransformation;

public class GpuFilterTransformation extends BitmapTransformation {
    private GPUImageFilter mFilter;
    private boolean flipVertical;
    private boolean flipHorizontal;
    private int rotateDegrees;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.mFilter = filter;
    }

    /**
     * The filter is set up with init and sized to the source before anything renders, and it is
     * destroyed after rendering. Because init runs at the start of every call, the same filter can
     * be reused on a later call. When the source differs from the output it is recycled, so
     * callers must not use the input bitmap after this call.
     */
    private Bitmap executeFilter(Bitmap src, GPUImageFilter filter) {
        int width = src.getWidth();
        int height = src.getHeight();
        filter.init();
        filter.onOutputSizeChanged(width, height);
        filter.onDisplaySizeChanged(width, height);
        PuzzlePixelBuffer buffer = new PuzzlePixelBuffer(width, height);
        PuzzleRenderer renderer = new PuzzleRenderer(filter);
        buffer.setRenderer(renderer);
        renderer.setImageBitmap(src, false);
        // getConfig can return null for some bitmap formats, so the output falls back to
        // ARGB_8888.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
        boolean rendered = buffer.renderBitmap(result);
        filter.destroy();
        buffer.destroy();
        if (src != result) {
            src.recycle();
        }
        // Without GL nothing was drawn: null sends the load to the loader's error image.
        return rendered ? result : null;
    }

    public GpuFilterTransformation copy() {
        GpuFilterTransformation transformation = new GpuFilterTransformation(this.mFilter);
        transformation.setRotateDegrees(this.rotateDegrees);
        transformation.setFlipVertical(this.flipVertical);
        transformation.setFlipHorizontal(this.flipHorizontal);
        return transformation;
    }

    public GPUImageFilter getFilter() {
        return this.mFilter;
    }

    public int getRotateDegrees() {
        return this.rotateDegrees;
    }

    public boolean isFlipHorizontal() {
        return this.flipHorizontal;
    }

    public boolean isFlipVertical() {
        return this.flipVertical;
    }

    @Override
    public String key() {
        StringBuilder builder = new StringBuilder().append("GpuFilterTransformation-");
        String name = this.mFilter == null ? "Null" : this.mFilter.getClass().getSimpleName() + Md5Utils.md5(this.mFilter.getShaderSource());
        // Example key: "GpuFilterTransformation-Nulltruefalse90". A filter goes in by its class and
        // the MD5 of its shaders, so filters that draw differently give different keys.
        return builder.append(name).append(this.flipHorizontal).append(this.flipVertical).append(this.rotateDegrees).toString();
    }

    public void setFilter(GPUImageFilter filter) {
        this.mFilter = filter;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public void setRotateDegrees(int rotateDegrees) {
        this.rotateDegrees = rotateDegrees;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        if (this.mFilter != null) {
            bitmap = executeFilter(bitmap, this.mFilter);
        }
        // No flip and no rotation: nothing left to apply
        if (bitmap == null || !(this.flipHorizontal || this.flipVertical || this.rotateDegrees != 0)) {
            return bitmap;
        }
        // Flips are applied before the rotation. When both flips are set, the two scales combine:
        // (1,-1) followed by (-1,1) gives (-1,-1), which is the same as a 180° turn.
        Matrix matrix = new Matrix();
        if (this.flipVertical) {
            matrix.postScale(1.0f, -1.0f);
        }
        if (this.flipHorizontal) {
            matrix.postScale(-1.0f, 1.0f);
        }
        if (this.rotateDegrees != 0) {
            matrix.postRotate(this.rotateDegrees);
        }
        // createBitmap sizes the output to the transformed bounds. For example, rotating a 400x300
        // bitmap by 90 gives a 300x400 bitmap. Passing true enables smoothing.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }
}
