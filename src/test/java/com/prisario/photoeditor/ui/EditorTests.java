package com.prisario.photoeditor.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.PhotoEditor;
import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.SpinnerProgressDialog;
import com.prisario.photoeditor.view.photo.OnDoneBitmapCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Pictures for the editor's tests, and waiting for the editor's background and GL-queue work.
 */
final class EditorTests {

    private EditorTests() {
    }

    /**
     * A JPEG of the given size, red on its left half and blue on its right half.
     */
    static Uri writePhoto(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * The intent that the starter builds, taken from the calling activity.
     */
    static Intent startedIntent(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /**
     * Waits until no spinner shows and the work queued on the photo view so far has run.
     */
    static void settle(PhotoView photoView) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof SpinnerProgressDialog) || !dialog.isShowing()) {
                final CountDownLatch queued = new CountDownLatch(1);
                photoView.queue(new Runnable() {
                    @Override
                    public void run() {
                        queued.countDown();
                    }
                });
                queued.await(5, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                dialog = ShadowDialog.getLatestDialog();
                if (!(dialog instanceof SpinnerProgressDialog) || !dialog.isShowing()) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        fail("the editor did not settle");
    }

    /**
     * The editor's current output, as saving takes it.
     */
    static Bitmap output(PhotoEditorActivity editor) throws InterruptedException {
        final Bitmap[] result = new Bitmap[1];
        editor.mFilterStack.saveBitmap(new OnDoneBitmapCallback() {
            @Override
            public void onDone(Bitmap bitmap) {
                result[0] = bitmap;
            }
        });
        settle((PhotoView) editor.findViewById(R.id.photo_view));
        return result[0];
    }

    /**
     * Whether the colour is near the expected one (JPEG changes colours a little).
     */
    static boolean near(int expected, int color) {
        return Math.abs(Color.red(expected) - Color.red(color)) < 40
                && Math.abs(Color.green(expected) - Color.green(color)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(color)) < 40;
    }

    /**
     * The editor as the viewer's edit button opens it.
     */
    static PhotoEditorActivity openEditor(Uri uri) {
        Activity caller = caller();
        PhotoEditor.openEditor(caller, uri, 0);
        return Robolectric.buildActivity(PhotoEditorActivity.class, startedIntent(caller)).setup().get();
    }

    /**
     * Crops a 200 x 100 photo to the crop tool's first frame (120 x 60) and saves it; returns the
     * editor, whose next started activity is the details screen of the copy.
     */
    static PhotoEditorActivity saveCroppedCopy() throws Exception {
        PhotoEditorActivity editor = openEditor(writePhoto("edited.jpg", 200, 100));
        PhotoView photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        settle(photoView);
        editor.findViewById(R.id.photoeditor_crop).performClick();
        editor.findViewById(R.id.photoeditor_apply).performClick();
        settle(photoView);
        editor.findViewById(R.id.save_button).performClick();
        settle(photoView);
        return editor;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
