package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.lb.library.CancelCheck;
import com.lb.library.FileUtils;
import com.lb.library.IoUtils;
import com.lb.library.image.LoadRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a bitmap from the source of a request (extraKey), at about the request's size; a width or
 * height of -1 keeps the source's size.
 */
public abstract class Decoder {
    /**
     * Logs the decoding failures.
     */
    public static boolean loggingEnabled;

    /**
     * Returns null when the source cannot be read or the load was cancelled.
     */
    public abstract Bitmap decode(Context context, LoadRequest request, CancelCheck stopper);

    /**
     * Rotates by the request's getRotation(): rotation, set by the caller (the gallery's media store
     * orientation), plus exifRotation, a file's EXIF rotation while exifRotationEnabled.
     */
    public static Bitmap applyRotation(Bitmap bitmap, LoadRequest request) {
        if (request.exifRotationEnabled && "file".equals(request.scheme)) {
            request.exifRotation = FileUtils.getExifRotation(request.extraKey);
        }
        int degrees = request.getRotation() % 360;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Decodes a file (data null) or the bytes with the largest power-of-two sampling that still
     * covers the request's size.
     */
    protected static Bitmap decodeSampled(String path, byte[] data, LoadRequest request, CancelCheck stopper) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || stopper.isCancelled()) {
            return null;
        }
        int sample = 1;
        if (request.width > 0 && request.height > 0) {
            while (options.outWidth / (sample * 2) >= request.width && options.outHeight / (sample * 2) >= request.height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = request.config;
        return decode(path, data, options);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data == null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Reads the stream to its end, closes it, and decodes what was read.
     */
    protected static Bitmap decodeStream(InputStream in, LoadRequest request, CancelCheck stopper) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IoUtils.copyStream(in, out, stopper);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return stopper.isCancelled() ? null : decodeSampled(null, out.toByteArray(), request, stopper);
    }

    /**
     * Scales a bitmap down to fit in the request's size, keeping its aspect ratio.
     */
    protected static Bitmap fit(Bitmap bitmap, LoadRequest request) {
        if (bitmap == null || request.width <= 0 || request.height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) request.width / bitmap.getWidth(), (float) request.height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap result = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    protected static Bitmap failed(LoadRequest request, Exception e) {
        if (loggingEnabled) {
            Log.w("Decoder", "cannot decode " + request.extraKey, e);
        }
        return null;
    }
}
