package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.lb.library.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes the bitmap as a PNG on a background thread, then reports the final path, or null, to the
 * listener on the main thread.
 */
public class PuzzleSaveTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private Bitmap mBitmap;
    private OnBitmapSaveListener mOnBitmapSaveListener;

    public PuzzleSaveTask(Context context, Bitmap bitmap) {
        mContext = context;
        mBitmap = bitmap;
    }

    /**
     * The file name is the current time in milliseconds, and parent folders are created on demand.
     */
    private synchronized File createSavePath() {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures/" + System.currentTimeMillis());
        File dir = f.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return f;
    }

    @Override
    protected String doInBackground(Void... params) {
        String savePath = null;
        File save = createSavePath();
        if (mBitmap != null) {
            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(save);
                // PNG is lossless, so the quality value 100 has no effect.
                written = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(out);
            }
            File newFile = new File(save.getAbsolutePath() + ".png");
            // The file is written without an extension and renamed afterwards. If the write or
            // the rename fails, the file goes and the returned path stays null.
            if (written && save.renameTo(newFile)) {
                savePath = newFile.getAbsolutePath();
            } else {
                save.delete();
                return null;
            }
            // wait until the media scanner has indexed the saved file
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            MediaScannerConnection.scanFile(mContext, new String[]{savePath}, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    countDownLatch.countDown();
                }
            });
            try {
                // Blocks the background thread until the scan callback fires, so the share screen
                // opens only after the file is indexed; a scanner that never answers is waited for
                // five seconds.
                countDownLatch.await(5, TimeUnit.SECONDS);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savePath;
    }

    @Override
    protected void onPostExecute(String s) {
        if (mOnBitmapSaveListener != null) {
            mOnBitmapSaveListener.onBitmapSaved(s);
        }
    }

    @Override
    protected void onPreExecute() {
        if (mOnBitmapSaveListener != null) {
            // Runs on the main thread before doInBackground(), where the activity disables the
            // save button.
            mOnBitmapSaveListener.onBitmapStarted();
        }
    }

    public void setOnBitmapSaveListener(OnBitmapSaveListener onBitmapSaveListener) {
        this.mOnBitmapSaveListener = onBitmapSaveListener;
    }

    public interface OnBitmapSaveListener {
        void onBitmapStarted();

        void onBitmapSaved(String path);
    }
}
