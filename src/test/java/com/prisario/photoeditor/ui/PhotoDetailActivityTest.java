/*
 * Follows a copy saved by the editor through the details screen. Share and set-as start intents
 * that carry the copy's Uri. Edit sends the copy back to the paused editor, which reloads it with
 * undo disabled. Delete removes both the file and its store row, then closes without a Uri. Each
 * step needs the copy that the helper saved, so all of them run in one test.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.view.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailActivityTest {

    @Test
    public void shareSetAsEditAgainAndDelete() throws Exception {
        PhotoEditorActivity editor = EditorTests.saveCroppedCopy();
        // The editor's last started activity is the details screen, and its intent data is the
        // copy's Uri.
        Intent toDetails = EditorTests.startedIntent(editor);
        Uri uri = toDetails.getData();
        PhotoDetailActivity details = Robolectric.buildActivity(PhotoDetailActivity.class, toDetails)
                .setup().get();

        details.findViewById(R.id.photoeditor_share).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        details.findViewById(R.id.photoeditor_set_as).performClick();
        // Set-as is started wrapped: the started intent holds the ATTACH_DATA intent in its
        // EXTRA_INTENT extra.
        Intent setAs = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(uri, setAs.getData());

        // Edit again: the editor, paused under the details, reopens on the saved copy.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        details.findViewById(R.id.photoeditor_edit).performClick();
        // The details screen's result is handed to the editor as the answer to its details
        // request, and then the editor is resumed.
        shadowOf(editor).receiveResult(toDetails, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        PhotoView photoView = (PhotoView) editor.findViewById(R.id.photo_view);
        EditorTests.settle(photoView);
        assertFalse(editor.isFinishing());
        // 120 x 60 is the crop tool's first frame of the 200 x 100 photo, so the editor now shows
        // the copy and not the original.
        assertEquals(new RectF(0, 0, 120, 60), photoView.getPhotoBounds());
        assertFalse(editor.findViewById(R.id.undo_button).isEnabled());

        // Delete: the file and its store row go, and the details close without a Uri.
        String path = BitmapUtils.getUriPath(details, uri);
        // A second details screen is opened on the same intent, so its result reflects only the
        // delete.
        details = Robolectric.buildActivity(PhotoDetailActivity.class, toDetails).setup().get();
        details.findViewById(R.id.photoeditor_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_yes).performClick();
        assertFalse(new File(path).exists());
        Cursor row = details.getContentResolver().query(uri, null, null, null, null);
        assertEquals(0, row.getCount());
        row.close();
        assertEquals(details.getString(R.string.photoeditor_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
        assertNull(shadowOf(details).getResultIntent().getData());
    }
}
