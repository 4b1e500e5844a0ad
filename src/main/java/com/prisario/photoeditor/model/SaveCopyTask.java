package com.prisario.photoeditor.model;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore.Images;

import com.lb.library.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an edited photo as a new JPEG file in OUTPUT_DIR and registers it in the media store.
 * The callback gets the copy's media store Uri, or null when it could not be saved.
 */
public class SaveCopyTask extends AsyncTask<Bitmap, Void, Uri> {

    public interface Callback {
        void onComplete(Uri result);
    }

    /**
     * The folder of the saved copies: an absolute path without a trailing separator.
     */
    public static final String OUTPUT_DIR = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/PhotoEditor";
    private static final int JPEG_QUALITY = 90;

    private final Context context;
    private final String saveFileName;
    private final Callback callback;

    public SaveCopyTask(Context context, String saveFileName, Callback callback) {
        this.context = context.getApplicationContext();
        this.saveFileName = saveFileName;
        this.callback = callback;
    }

    /**
     * A file name (without extension) from the current time.
     */
    public static String getSaveFileName() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    @Override
    protected Uri doInBackground(Bitmap... params) {
        Bitmap bitmap = params[0];
        if (bitmap == null) {
            return null;
        }
        File dir = new File(OUTPUT_DIR);
        dir.mkdirs();
        // The name is kept for every save of one editing session, so an existing copy gets a
        // numbered neighbour instead of being overwritten.
        File file = new File(dir, saveFileName + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, saveFileName + "_" + i + ".jpg");
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATA, file.getAbsolutePath());
        values.put(Images.Media.TITLE, file.getName().substring(0, file.getName().length() - 4));
        values.put(Images.Media.DISPLAY_NAME, file.getName());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(Images.Media.DATE_TAKEN, now);
        values.put(Images.Media.DATE_ADDED, now / 1000);
        values.put(Images.Media.DATE_MODIFIED, now / 1000);
        values.put(Images.Media.SIZE, file.length());
        values.put(Images.Media.WIDTH, bitmap.getWidth());
        values.put(Images.Media.HEIGHT, bitmap.getHeight());
        return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onPostExecute(Uri result) {
        callback.onComplete(result);
    }
}
