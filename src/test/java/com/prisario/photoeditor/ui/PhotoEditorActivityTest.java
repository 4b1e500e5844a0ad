/*
 * Robolectric tests that drive PhotoEditorActivity through the EditorTests helpers. Each test
 * writes a 200 x 100 JPEG that is red on its left half and blue on its right, opens the editor on
 * it, then clicks tools or dispatches touches. After each step that changes the photo it settles,
 * so that the spinner and queued photo-view work finish before it checks bounds, pixels, button
 * states, dialogs or activity results. Photo bounds are in photo pixels, and CropView bounds are
 * fractions of the photo.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.action.CropAction;
import com.prisario.photoeditor.action.CropView;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.model.SaveCopyTask;
import com.prisario.photoeditor.view.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Native graphics mode makes Bitmap and Canvas draw real pixels, which the JPEGs written here and
 * every getPixel check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    /**
     * All three events share one timestamp and there is a single move, so the view sees only the
     * start and end points, in view pixels.
     */
    private static void drag(CropView view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cropMakesThePhotoTheChosenPartUndoAndRedo() throws Exception {
        PhotoEditorActivity editor = EditorTests.openEditor(EditorTests.writePhoto("crop.jpg", 200, 100));
        PhotoView photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        EditorTests.settle(photoView);
        // Before any edit, the bounds match the source size exactly.
        assertEquals(new RectF(0, 0, 200, 100), photoView.getPhotoBounds());

        editor.findViewById(R.id.photoeditor_crop).performClick();
        CropView crop = (CropView) ((ViewGroup) editor.findViewById(R.id.touch_parent)).getChildAt(0);
        // The crop tool opens on its default frame, before any drag.
        assertEquals(CropAction.getDefaultRect(), crop.getCropBounds());
        EditorTests.settle(photoView);
        // The photo (2:1) fills the view's width, centred; drag the left, top and bottom edges
        // beyond the photo and the right edge to its middle.
        float scale = crop.getWidth() / 200f;
        // The photo is fitted to the view width and centred vertically: with a 400 x 300 view,
        // scale is 2, the photo is 200 view pixels tall and top is (300 - 200) / 2 = 50.
        float top = (crop.getHeight() - 100 * scale) / 2;
        // The start points lie on the default frame's edges, which are photo x 40 and 160 and y 20
        // and 80 (the 120 x 60 frame). This drags the left edge to -10, outside the view.
        drag(crop, 40 * scale, top + 50 * scale, -10, top + 50 * scale);
        // Drags the right edge from photo x 160 to x 100, the middle of the photo.
        drag(crop, 160 * scale, top + 50 * scale, 100 * scale, top + 50 * scale);
        drag(crop, 50 * scale, top + 20 * scale, 50 * scale, 0);
        drag(crop, 50 * scale, top + 80 * scale, 50 * scale, crop.getHeight());
        // Edges dragged past the photo end at 0 and 1, and the right edge lands at 100 / 200 =
        // 0.5.
        assertEquals(new RectF(0, 0, 0.5f, 1), crop.getCropBounds());
        editor.findViewById(R.id.photoeditor_apply).performClick();
        EditorTests.settle(photoView);
        // Applying keeps 0.5 x 200 = 100 by 1 x 100 = 100 pixels.
        assertEquals(new RectF(0, 0, 100, 100), photoView.getPhotoBounds());
        Bitmap cropped = EditorTests.output(editor);
        assertTrue(EditorTests.near(Color.RED, cropped.getPixel(5, 5)));
        // A point near the far corner of the kept area is still red, because only the red left
        // half remains.
        assertTrue(EditorTests.near(Color.RED, cropped.getPixel(90, 95)));
        assertTrue(editor.mActionBar.canSave());

        // Undo restores the full 200 x 100 photo, and redo then becomes enabled.
        editor.findViewById(R.id.undo_button).performClick();
        EditorTests.settle(photoView);
        assertEquals(new RectF(0, 0, 200, 100), photoView.getPhotoBounds());
        assertTrue(editor.findViewById(R.id.redo_button).isEnabled());
        editor.findViewById(R.id.redo_button).performClick();
        EditorTests.settle(photoView);
        assertEquals(new RectF(0, 0, 100, 100), photoView.getPhotoBounds());
    }


    @Test
    public void doodleStrokesBecomeOneUndoableStep() throws Exception {
        PhotoEditorActivity editor = EditorTests.openEditor(EditorTests.writePhoto("doodle.jpg", 200, 100));
        PhotoView photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        EditorTests.settle(photoView);
        editor.findViewById(R.id.photoeditor_doodle).performClick();
        EditorTests.settle(photoView);
        View doodle = ((ViewGroup) editor.findViewById(R.id.touch_parent)).getChildAt(0);
        // This uses the same width-fitted, vertically centred mapping as the crop test.
        float scale = doodle.getWidth() / 200f;
        float top = (doodle.getHeight() - 100 * scale) / 2;
        // Two strokes across the blue half, at a quarter and at three quarters of the height.
        for (int y : new int[]{25, 75}) {
            long t = SystemClock.uptimeMillis();
            // Each stroke runs from photo x 120 to 180, entirely inside the blue half.
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120 * scale, top + y * scale, 0));
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 180 * scale, top + y * scale, 0));
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180 * scale, top + y * scale, 0));
        }
        // Until apply is clicked, the strokes are not in the output that saving takes.
        assertTrue(EditorTests.near(Color.BLUE, EditorTests.output(editor).getPixel(150, 25)));
        editor.findViewById(R.id.photoeditor_apply).performClick();
        EditorTests.settle(photoView);

        Bitmap doodled = EditorTests.output(editor);
        assertTrue(EditorTests.near(Color.RED, doodled.getPixel(150, 25)));
        // Row 50 lies midway between the strokes and stays blue, so each stroke is less than 25
        // photo pixels from its centre line.
        assertTrue(EditorTests.near(Color.RED, doodled.getPixel(150, 75)));
        assertTrue(EditorTests.near(Color.BLUE, doodled.getPixel(150, 50)));
        editor.findViewById(R.id.undo_button).performClick();
        EditorTests.settle(photoView);
        Bitmap undone = EditorTests.output(editor);
        assertTrue(EditorTests.near(Color.BLUE, undone.getPixel(150, 25)));
        assertTrue(EditorTests.near(Color.BLUE, undone.getPixel(150, 75)));
        // One undo removes both strokes and leaves nothing to undo, so the two strokes were
        // recorded as one step.
        assertFalse(editor.findViewById(R.id.undo_button).isEnabled());
    }

    @Test
    public void backAsksToSaveOnlyWithEdits() throws Exception {
        Uri uri = EditorTests.writePhoto("back.jpg", 200, 100);
        PhotoEditorActivity editor = EditorTests.openEditor(uri);
        EditorTests.settle((PhotoView) editor.findViewById(R.id.photo_view));
        // Back first closes an open tool without applying it, then leaves.
        editor.findViewById(R.id.photoeditor_crop).performClick();
        // The first back closes the crop tool without applying it and keeps the editor open.
        editor.onBackPressed();
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.touch_parent)).getChildCount());
        assertFalse(editor.isFinishing());
        // With no applied edits, the second back finishes at once, without a dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        editor = EditorTests.openEditor(uri);
        PhotoView photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        EditorTests.settle(photoView);
        editor.findViewById(R.id.photoeditor_crop).performClick();
        editor.findViewById(R.id.photoeditor_apply).performClick();
        EditorTests.settle(photoView);
        // The directory is created so that list() returns an array to compare against; File.list
        // gives null for a missing directory.
        new File(SaveCopyTask.OUTPUT_DIR).mkdirs();
        String[] saved = new File(SaveCopyTask.OUTPUT_DIR).list();
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing no finishes the editor cancelled and writes nothing, so the listing is
        // unchanged.
        dialog.findViewById(R.id.dialog_save_no).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertArrayEquals(saved, new File(SaveCopyTask.OUTPUT_DIR).list());

        editor = EditorTests.openEditor(uri);
        photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        EditorTests.settle(photoView);
        editor.findViewById(R.id.photoeditor_crop).performClick();
        editor.findViewById(R.id.photoeditor_apply).performClick();
        EditorTests.settle(photoView);
        editor.onBackPressed();
        // Choosing yes saves one new file into the output directory and opens its details screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_yes).performClick();
        EditorTests.settle(photoView);
        assertEquals(PhotoDetailActivity.class.getName(),
                EditorTests.startedIntent(editor).getComponent().getClassName());
        assertEquals(saved.length + 1, new File(SaveCopyTask.OUTPUT_DIR).list().length);
    }

    @Test
    public void saveWritesACopyThatTheDetailsShowAndLeavingReturnsItsUri() throws Exception {
        PhotoEditorActivity editor = EditorTests.saveCroppedCopy();
        Intent toDetails = EditorTests.startedIntent(editor);
        assertEquals(PhotoDetailActivity.class.getName(), toDetails.getComponent().getClassName());
        Uri uri = toDetails.getData();
        // The uri that the details screen receives resolves to a file inside the output directory.
        String path = BitmapUtils.getUriPath(editor, uri);
        assertEquals(SaveCopyTask.OUTPUT_DIR, new File(path).getParent());
        Bitmap copy = BitmapFactory.decodeFile(path);
        // The saved copy has the size of the crop tool's default frame.
        assertEquals(120, copy.getWidth());
        assertEquals(60, copy.getHeight());

        final PhotoDetailActivity details = Robolectric.buildActivity(PhotoDetailActivity.class, toDetails)
                .setup().get();
        assertEquals(details.getString(R.string.photoeditor_saved, SaveCopyTask.OUTPUT_DIR),
                ((TextView) details.findViewById(R.id.photoeditor_title)).getText().toString());
        // The details screen loads its bitmap in the background. waitFor polls about 500 times at
        // 10 ms, idling the main looper between checks.
        EditorTests.waitFor(() -> details.mBitmap != null);
        assertEquals(120, details.mBitmap.getWidth());
        details.onBackPressed();
        // This hands the details screen's result code and intent to the editor, as a returning
        // activity would.
        shadowOf(editor).receiveResult(toDetails, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(uri, shadowOf(editor).getResultIntent().getData());
        // The bucket id in the result is the hash code of the lowercased output directory path.
        assertEquals(SaveCopyTask.OUTPUT_DIR.toLowerCase().hashCode(),
                shadowOf(editor).getResultIntent().getIntExtra("bucket_id", 0));
    }
}
