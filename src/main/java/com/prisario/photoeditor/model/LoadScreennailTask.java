package com.prisario.photoeditor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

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
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int width = options.outWidth;
            int longSide = Math.max(width, options.outHeight);
            int shortSide = Math.min(width, options.outHeight);
            if (shortSide <= 0) {
                return null;
            }
            float scale = Math.min(1f, Math.min((float) SCREENNAIL_LONG_SIDE / longSide,
                    (float) SCREENNAIL_SHORT_SIDE / shortSide));
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            while (options.inSampleSize * 2 * scale <= 1f) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            float bitmapScale = scale * width / bitmap.getWidth();
            matrix.setScale(bitmapScale, bitmapScale);
            matrix.postRotate(getRotation(uri));
            if (matrix.isIdentity()) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            BitmapUtils.closeStream(in);
        }
    }

    private int getRotation(Uri uri) throws IOException {
        String path = BitmapUtils.getUriPath(context, uri);
        if (path == null) {
            return 0;
        }
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callback.onComplete(result);
    }
}
