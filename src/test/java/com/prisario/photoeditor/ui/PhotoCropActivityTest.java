/*
 * Runs the crop screen as another app would start it through PhotoEditor.openCrop, moves the frame
 * by hand, and checks that saving writes just that part of the photo into the copy folder and
 * returns the copy's Uri with RESULT_OK.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.action.CropAction;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.model.PhotoEditor;
import com.prisario.photoeditor.model.SaveCopyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {

    @Test
    public void cropIntentSavesTheFramedPartAndReturnsItsUri() throws Exception {
        Activity caller = EditorTests.caller();
        PhotoEditor.openCrop(caller, EditorTests.writePhoto("outside.jpg", 200, 100), 11);
        // The crop screen is built from the intent that openCrop started on the caller, as the
        // system would deliver it.
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class,
                EditorTests.startedIntent(caller)).setup().get();
        // Loading runs in the background and on the photo view's queue, so the views are checked
        // only after that work has settled.
        EditorTests.settle(crop.mPhotoView);
        assertEquals(View.VISIBLE, crop.mCropView.getVisibility());
        assertEquals(CropAction.getDefaultRect(), crop.mCropView.getCropBounds());
        // The left half of the frame's height band: the red part.
        crop.mCropView.setCropBounds(new RectF(0, 0.2f, 0.5f, 0.8f), -1);

        crop.findViewById(R.id.save_button).performClick();
        EditorTests.settle(crop.mPhotoView);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri uri = shadowOf(crop).getResultIntent().getData();
        File file = new File(BitmapUtils.getUriPath(crop, uri));
        assertEquals(SaveCopyTask.OUTPUT_DIR, file.getParent());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The bounds are fractions of the 200 x 100 photo: x from 0 to 0.5 gives 100 px, and y
        // from 0.2 to 0.8 gives rows 20 to 80, which is 60 px.
        assertEquals(100, saved.getWidth());
        assertEquals(60, saved.getHeight());
        // The copy's centre (50, 30) comes from source pixel (50, 50), inside the red left half.
        assertTrue(EditorTests.near(Color.RED, saved.getPixel(50, 30)));
    }
}
