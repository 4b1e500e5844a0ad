/*
 * Checks that LoadScreennailTask turns a photo upright by its EXIF orientation and scales it down,
 * by writing blank JPEGs to external storage, tagging their orientation and asserting the size of
 * the bitmap the task returns. load runs the task and waits for its callback.
 */
package com.prisario.photoeditor.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadScreennailTaskTest {

    private static Bitmap load(int width, int height, int orientation) throws Exception {
        // The name carries the width, so the two loads in one test write separate files.
        File file = new File(Environment.getExternalStorageDirectory(), "nail" + width + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // A one-element array lets the anonymous callback hand back the bitmap, since a captured
        // local must stay effectively final.
        final Bitmap[] result = new Bitmap[1];
        new LoadScreennailTask(RuntimeEnvironment.getApplication(), new LoadScreennailTask.Callback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                result[0] = bitmap;
            }
        }).execute(Uri.fromFile(file));
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so that
        // the posted callback can run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void photoIsTurnedUprightAndFitsTheScreennail() throws Exception {
        // A quarter turn swaps the sides: the stored 200 x 100 comes back as 100 x 200.
        Bitmap turned = load(200, 100, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        // 3200 x 800 is bounded by the long side: 1280 / 3200.
        Bitmap large = load(3200, 800, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(1280, large.getWidth());
        assertEquals(320, large.getHeight());
    }
}
