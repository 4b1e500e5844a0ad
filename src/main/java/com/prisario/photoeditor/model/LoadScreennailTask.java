/*
 * Works as an AsyncTask: doInBackground reads only the photo's bounds, picks a scale that fits it
 * within the limits without enlarging, decodes with the largest power-of-two sample size that
 * keeps the bitmap at or above that scale, then scales the rest of the way and rotates by EXIF
 * with one Matrix. The same source is read twice, through the file path when getUriPath finds one
 * and through the content resolver otherwise. onPostExecute hands the result to the callback on
 * the UI thread.
 */
package com.prisario.photoeditor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.lb.library.FileUtils;
import com.lb.library.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo at screen-nail size (within 1280 x 960 either way round), turned upright by its
 * EXIF orientation. The callback gets null when the photo cannot be read.
 */
public class LoadScreennailTask extends AsyncTask<Uri, Void, Bitmap> {

    public interface Callback {
        void onComplete(Bitmap result);
    }

    private static final int SCREENNAIL_LONG_SIDE = 1280;
    private static final int SCREENNAIL_SHORT_SIDE = 960;

    private final Context context;
    private final Callback callback;

    public LoadScreennailTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        Uri uri = params[0];
        if (uri == null) {
            return null;
        }
        String path = BitmapUtils.getUriPath(context, uri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, path, options);
            int width = options.outWidth;
            int longSide = Math.max(width, options.outHeight);
            int shortSide = Math.min(width, options.outHeight);
            // Bounds of 0 or less mean the stream could not be decoded as an image.
            if (shortSide <= 0) {
                return null;
            }
            // Capped at 1 so small photos are never enlarged; e.g. 4000 x 3000 gives
            // min(1280/4000, 960/3000) = 0.32.
            float scale = Math.min(1f, Math.min((float) SCREENNAIL_LONG_SIDE / longSide,
                    (float) SCREENNAIL_SHORT_SIDE / shortSide));
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            // Doubles the sample size while the decoded bitmap would still be at least the target
            // size; for 0.32, 2 x 0.32 = 0.64 passes and 4 x 0.32 = 1.28 stops, so the sample size
            // is 2.
            while (options.inSampleSize * 2 * scale <= 1f) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(uri, path, options);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // The scale left from the decoded width to the target, e.g. 0.32 x 4000 / 2000 = 0.64;
            // taken from the real bitmap width since sampling may round it.
            float bitmapScale = scale * width / bitmap.getWidth();
            matrix.setScale(bitmapScale, bitmapScale);
            matrix.postRotate(path != null ? FileUtils.getExifRotation(path) : 0);
            // With no scale and no rotation, the decoded bitmap is already the result.
            if (matrix.isIdentity()) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the file itself where the Uri names one, else the content through the resolver.
     */
    private Bitmap decode(Uri uri, String path, BitmapFactory.Options options) throws IOException {
        InputStream in = path != null ? new FileInputStream(path)
                : context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callback.onComplete(result);
    }
}
