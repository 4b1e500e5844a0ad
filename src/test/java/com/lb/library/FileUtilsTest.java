/*
 * Exercises the file, stream and digest helpers in one pass over emulated external storage. A JPEG
 * written into the camera folder has its EXIF orientation read back, then serves as the base name
 * for unique-name generation. The folder tree is then deleted, and the MD5 helper and the
 * cancellable stream copy are checked. The order of the unique-name calls matters: the second call
 * yields a_2, so the first must leave a_1 taken.
 */
package com.lb.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {

    @Test
    public void fileHelpersMd5AndStreams() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "a.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // An 8 x 8 blank bitmap compressed to JPEG gives a real file that ExifInterface can open
        // and rewrite.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Orientation 270 is stored as its tag code, and getExifRotation has to turn it back into
        // degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        assertEquals(270, FileUtils.getExifRotation(photo.getPath()));

        // As MoveFileOperation and DocumentFileManager: a taken name gets _1, then _2.
        assertEquals(new File(dir, "a_1.jpg").getPath(), FileUtils.createUniqueFile(photo.getPath()));
        assertEquals(new File(dir, "a_2.jpg").getPath(), FileUtils.createUniqueFile(photo.getPath()));
        // A dot in a folder's name is no extension.
        File dotted = new File(dir, "v1.2/notes");
        // The folder is created first so that its name is taken when the unique name is asked for.
        FileUtils.ensureExists(dotted.getPath(), false);
        assertEquals(dotted.getPath() + "_1", FileUtils.createUniqueFile(dotted.getPath()));
        assertTrue(FileUtils.getStorageVolumes(RuntimeEnvironment.getApplication())
                .contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
        // Deletes DCIM with Camera and everything under it; the exists check shows the recursion
        // also reached the nested v1.2 folder.
        FileUtils.deleteRecursively(dir.getParentFile());
        assertFalse(dir.getParentFile().exists());

        // The expected digest of the input abc, as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));

        // 3000 bytes with only the last one nonzero, so a copy that drops the tail or stops at a
        // buffer boundary fails the array comparison.
        byte[] data = new byte[3000];
        data[2999] = 7;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        IoUtils.copyStream(new ByteArrayInputStream(data), copy, new CancelCheck());
        assertArrayEquals(data, copy.toByteArray());
        CancelCheck cancelled = new CancelCheck();
        // A check cancelled before the copy starts; the output is reset first, so the size of 0
        // counts only this copy.
        cancelled.cancel();
        copy.reset();
        IoUtils.copyStream(new ByteArrayInputStream(data), copy, cancelled);
        assertEquals(0, copy.size());
    }
}
