/*
 * Drives the gallery's image viewer end to end under Robolectric with a paused main looper.
 * Pictures are written to the emulated camera folder and scanned into the media store. The main
 * activity is started, and the intent that a grid tap starts is used to build the viewer by hand,
 * since Robolectric records started activities without launching them. Static helpers produce
 * clicks, drags, taps and a pinch as raw touch events, read media store rows, and hand results
 * back down an activity chain. The main field is shared: tapInGrid works on whichever main
 * activity the test opened last.
 */
package com.prisario.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovex.os11.MainActivity;
import com.belnovex.photo.os11.album.R;
import com.prisario.applock.AppLockController;
import com.prisario.common.entity.MediaEntity;
import com.prisario.editor.view.SlideView;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.ui.PhotoCropActivity;
import com.prisario.photoeditor.ui.PhotoDetailActivity;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The viewer, each way in from its start in the app: a tap on the main grid, the slide show, and
 * outside VIEW and CROP intents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageViewerTest {
    /**
     * Opaque ARGB colours; shows() compares only red and green, which still tells red, green and
     * the blue 0xff0000ff apart.
     */
    private static final int RED = 0xffff0000;
    private static final int GREEN = 0xff00ff00;
    /**
     * Set by openFromGrid or by a test; read by tapInGrid, the menu clicks and the result
     * hand-offs.
     */
    private MainActivity main;

    /** Each picture is a second newer than the last, so the grid's order is the order made. */
    static long modified = System.currentTimeMillis() - 600000;

    /** A picture of one colour, written as a JPEG into the camera folder and scanned. */
    static File picture(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The stamp is static and never reset, so each call, in this test or a later one, stamps
        // its file a second newer than the last.
        file.setLastModified(modified += 1000);
        // The scan puts the file's row into the media store, which the grid and column() read; no
        // completion callback is waited for.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getPath()}, null, null);
        return file;
    }

    /** Lets the loader's and the operations' threads and the main looper run for a while. */
    static void settle(long millis) throws InterruptedException {
        // Each 10 ms step sleeps real time, so loader and operation threads progress, and moves
        // the paused looper's clock by the same 10 ms, so posted and delayed main-thread work
        // runs. SystemClock is Robolectric's clock, which idleFor advances, so settle(500) runs
        // about 50 steps.
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static void idle(long millis) {
        // Advances only the looper clock, with no real sleep: timers such as the bars' hide or the
        // slide show's step fire, but background threads get no time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the main screen on the pictures and taps the grid's picture of that title. */
    ImagePagerActivity openFromGrid(String title) throws Exception {
        // Takes the main activity through its full lifecycle and lets it load the scanned pictures
        // before the grid is searched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        return tapInGrid(title);
    }

    /** Taps the main grid's picture of that title and opens the viewer that the tap starts. */
    ImagePagerActivity tapInGrid(String title) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gridview_detail);
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            // Rows of other types are skipped; the title compared is the name without its
            // extension, b for b.jpg.
            if (item instanceof MediaEntity && ((MediaEntity) item).getTitle().equals(title)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            }
        }
        // The tap starts the viewer for result with request code 3; Robolectric only records this,
        // so the viewer is built from that intent.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        return start(ImagePagerActivity.class, started.intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup() creates, starts and resumes the activity and makes it visible; settle then gives
        // its loads time to finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        return activity;
    }

    static int gridPictures(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gridview_detail);
        int count = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            // Counts picture rows only, so the totals after a delete or an edit ignore other row
            // types.
            if (grid.getItemAtPosition(i) instanceof MediaEntity) count++;
        }
        return count;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void click(View view) throws InterruptedException {
        // performClick runs the listener on this thread, and settle then lets any work it posted
        // or started finish.
        view.performClick();
        settle(300);
    }

    /** A click on a bar's button, past the 500 ms (wall clock) guard against rapid clicks. */
    static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(500);
        click(activity.findViewById(id));
    }

    static void clickInPopup(int id) throws InterruptedException {
        // The menu is the application's latest PopupWindow, so it has to have been opened just
        // before.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    static void clickInDialog(int id) throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The value of a column of the picture's row in the media store, or null without a row. */
    static String column(File file, String column) {
        // Matches the row by its _data path across the external files table, so pictures and the
        // video are found alike; a file that is unscanned or removed yields null.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[]{column}, "_data=?",
                new String[]{file.getPath()}, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** Hands an activity's result to the one that started it. */
    static void passResult(Activity from, Activity to, Intent started) {
        // The started intent identifies the request, and the code and data are whatever from set
        // before finishing, delivered to to's onActivityResult.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void drag(View view, float fromX, float toX) {
        // Ten moves 20 ms apart at y = 200, then the up at 220 ms: a drag from 250 to 50 moves 20
        // px a step, 200 px leftward over 0.22 s.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** Taps at (160, 200); two taps 100 ms apart make a double tap. */
    static void tap(View view, int taps) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        }
        // Gives delayed tap handling and any animation time before the test checks the result.
        settle(400);
    }

    /** Two fingers on a line through (160, 200), moved apart from 120 px to 240 px. */
    static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        // The first finger goes down alone at x = 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 0; i <= 10; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Step i puts the fingers at 100 - 6i and 220 + 6i: 120 px apart at i = 0 and 240 px
            // at i = 10, where they are at 40 and 280.
            at[0].x = 100 - 6 * i;
            at[1].x = 220 + 6 * i;
            at[0].y = at[1].y = 200;
            // Step 0 adds the second pointer and step 10 lifts it, both with pointer index 1 in
            // the action's index bits; the steps between move both fingers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : i == 10 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The last up is at 40, where the first finger ended after ten steps of 6 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 40, 200, 0));
    }

    static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale, the zoom factor applied to the drawable's pixels when
        // there is no rotation.
        return values[0];
    }

    /** Whether the picture that the view shows is of about that colour (JPEG shifts it a little). */
    static boolean shows(ImageView view, int color) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Compares the centre pixel's red (bits 16 to 23) and green (bits 8 to 15) within 16 each;
        // blue is ignored.
        return Math.abs((pixel >> 16 & 0xff) - (color >> 16 & 0xff)) < 16 && Math.abs((pixel >> 8 & 0xff) - (color >> 8 & 0xff)) < 16;
    }

    @Test
    public void opensFromTheGridAndSwipes() throws Exception {
        // Made as a, b, c in that order, so c is the newest.
        picture("a.jpg", 400, 300, RED);
        picture("b.jpg", 300, 400, GREEN);
        picture("c.jpg", 200, 200, 0xff0000ff);
        ImagePagerActivity viewer = openFromGrid("b");
        assertEquals("b", text(viewer, R.id.imagePager_title));
        assertTrue(shows(viewer.pagerAdapter.getPageView(viewer.currentIndex), GREEN));
        View pager = viewer.findViewById(R.id.pager);
        // A leftward drag moves from b to the older a, so the pager runs from newest to oldest: c,
        // b, a.
        drag(pager, 250, 50);
        settle(500);
        assertEquals("a", text(viewer, R.id.imagePager_title));
        assertTrue(shows(viewer.pagerAdapter.getPageView(viewer.currentIndex), RED));
        // Two rightward drags go back past b to c.
        drag(pager, 50, 250);
        settle(500);
        drag(pager, 50, 250);
        settle(500);
        assertEquals("c", text(viewer, R.id.imagePager_title));
    }

    @Test
    public void zoomsPagesOnAtTheEdgeAndTogglesTheBars() throws Exception {
        picture("a.jpg", 400, 300, RED);
        picture("b.jpg", 300, 400, GREEN);
        ImagePagerActivity viewer = openFromGrid("b");
        View pager = viewer.findViewById(R.id.pager);
        View bars = viewer.findViewById(R.id.edit_layout);
        assertEquals(View.VISIBLE, bars.getVisibility());
        // Five seconds of looper time with no touch hide the bars.
        idle(5000);
        assertEquals(View.GONE, bars.getVisibility());
        // A single tap shows the bars, and a second one hides them again.
        tap(pager, 1);
        assertEquals(View.VISIBLE, bars.getVisibility());
        tap(pager, 1);
        assertEquals(View.GONE, bars.getVisibility());

        ImageView page = viewer.pagerAdapter.getPageView(0);
        // The scale that fits the picture to the view, the baseline for the zoom checks.
        float fit = scale(page);
        // A double tap zooms to 3x, and a second one returns to the fit scale.
        tap(pager, 2);
        assertEquals(3f, scale(page), 0.01f);
        tap(pager, 2);
        assertEquals(fit, scale(page), 0.01f);
        // The pinch doubles the finger gap, so the zoom grows beyond the fit; only more than 1.2x
        // is required.
        pinch(pager);
        settle(300);
        assertTrue(scale(page) > fit * 1.2f);
        // The first drag takes the zoomed picture to its edge, the next one turns the page.
        drag(pager, 300, 20);
        settle(500);
        assertEquals("b", text(viewer, R.id.imagePager_title));
        drag(pager, 300, 20);
        settle(500);
        assertEquals("a", text(viewer, R.id.imagePager_title));
        // Turning the page leaves the bars hidden.
        assertEquals(View.GONE, bars.getVisibility());
    }

    @Test
    public void playsSlideShowFromTheMenuAndFromTheMainScreen() throws Exception {
        picture("a.jpg", 400, 300, RED);
        picture("b.jpg", 300, 400, GREEN);
        File c = picture("c.jpg", 200, 200, 0xff0000ff);
        // A 2048-byte zero-filled file named .mp4 in Movies, scanned so that the store holds a
        // video in a folder of its own.
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[2048]);
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{clip.getPath()}, null, null);
        ImagePagerActivity viewer = openFromGrid("b");
        // The newest picture's file goes: the show plays b and a, from b.
        c.delete();
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_slide);
        SlideView slide = (SlideView) viewer.findViewById(R.id.imagePager_SlideView);
        assertEquals(View.VISIBLE, slide.getVisibility());
        assertTrue(shows(slide, GREEN));
        // After 2 s of looper time the show is still on its first picture; one more second, plus
        // settling, brings index 1, the red a.
        idle(2000);
        assertEquals(0, slide.getCurrentIndex());
        idle(1000);
        settle(200);
        assertEquals(1, slide.getCurrentIndex());
        assertTrue(shows(slide, RED));
        // Back closes only the slide show; the viewer stays and shows the picture the show ended
        // on.
        viewer.onBackPressed();
        assertEquals(View.GONE, slide.getVisibility());
        assertFalse(viewer.isFinishing());
        assertEquals("a", text(viewer, R.id.imagePager_title));

        click(main, R.id.title_overflow);
        clickInPopup(R.id.popup_play_slide);
        // The main screen's slide show starts the viewer for result with the show already running.
        viewer = start(ImagePagerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        slide = (SlideView) viewer.findViewById(R.id.imagePager_SlideView);
        assertEquals(View.VISIBLE, slide.getVisibility());
        // A click on the slide view stops the show.
        click(viewer, R.id.imagePager_SlideView);
        assertEquals(View.GONE, slide.getVisibility());

        // The album of the video alone has no picture to play.
        click(main, R.id.default_menu);
        clickInPopup(R.id.main_title_album);
        ((GridView) main.findViewById(R.id.bucket_grid)).performItemClick(null, 1, 1);
        settle(500);
        click(main, R.id.title_overflow);
        clickInPopup(R.id.popup_play_slide);
        start(ImagePagerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals("No picture to play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteRotateRenameDetailsSetAs() throws Exception {
        File b = picture("b.jpg", 300, 400, GREEN);
        ExifInterface exif = new ExifInterface(b.getPath());
        // 48 degrees 30 minutes north and 2 degrees 15 minutes east as EXIF rationals, which the
        // details dialog shows as 48.5 and 2.25 in decimal degrees.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,15/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        // Rescanned so that the store's row carries the new EXIF data.
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{b.getPath()}, null, null);
        ImagePagerActivity viewer = openFromGrid("b");
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.menu_collect);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The bookmark column becomes nonzero when the picture is added, and goes back to "0" when
        // it is removed.
        assertFalse("0".equals(column(b, "bookmark")));
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.menu_collect);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("0", column(b, "bookmark"));

        ImageView page = viewer.pagerAdapter.getPageView(0);
        // b is 300 x 400, portrait; a rotate turns the shown picture landscape and stores 90 in
        // the orientation column.
        assertTrue(page.getDrawable().getIntrinsicWidth() < page.getDrawable().getIntrinsicHeight());
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_rotate);
        assertEquals("90", column(b, "orientation"));
        assertTrue(page.getDrawable().getIntrinsicWidth() > page.getDrawable().getIntrinsicHeight());

        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_rename);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_edit)).setText("holiday");
        clickInDialog(R.id.rename_dialog_confirm);
        assertEquals("holiday", text(viewer, R.id.imagePager_title));
        assertEquals("holiday", column(b, "title"));
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_rename);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rename_dialog_edit)).setText("");
        // An empty name is refused with a toast, and the title stays as it was.
        clickInDialog(R.id.rename_dialog_confirm);
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("holiday", column(b, "title"));

        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_exif);
        assertEquals("holiday", dialogText(R.id.detail_name));
        assertTrue(dialogText(R.id.detail_time).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("48.5,2.25", dialogText(R.id.detail_locale));
        // The size is in whole kilobytes by integer division; for example, a 5800-byte file gives
        // 5kb.
        assertEquals(b.length() / 1024 + "kb", dialogText(R.id.detail_size));
        // Width and height stay 300 and 400, unaffected by the earlier rotate.
        assertEquals("300", dialogText(R.id.detail_width));
        assertEquals("400", dialogText(R.id.detail_height));
        assertEquals(b.getPath(), dialogText(R.id.detail_path));

        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.main_set_up_photos);
        // Set as is wrapped in another intent's EXTRA_INTENT, as a chooser is.
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(b), setAs.getData());

        // Un-favouriting the last picture of the favourites album closes the viewer.
        click(viewer, R.id.imagePager_more);
        // After the earlier removal, this adds b, now named holiday, back to the favourites.
        clickInPopup(R.id.menu_collect);
        viewer.onBackPressed();
        click(main, R.id.default_menu);
        clickInPopup(R.id.main_title_album);
        ((GridView) main.findViewById(R.id.bucket_grid)).performItemClick(null, 1, 1);
        // Bucket 1 is the favourites album here, holding only holiday.
        settle(500);
        viewer = tapInGrid("holiday");
        click(viewer, R.id.imagePager_more);
        clickInPopup(R.id.menu_collect);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletesAndGoesOnWithTheNextThenTheMainScreenRefreshes() throws Exception {
        picture("a.jpg", 400, 300, RED);
        File b = picture("b.jpg", 300, 400, GREEN);
        ImagePagerActivity viewer = openFromGrid("b");
        click(viewer, R.id.imagePager_delete);
        assertEquals("Delete this picture?", dialogText(R.id.dialog_message));
        // Confirming deletes the file and its store row, shows a toast and moves the viewer on to
        // the next picture, a.
        clickInDialog(R.id.dialog_button_ok);
        assertFalse(b.exists());
        assertEquals(null, column(b, "_id"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("a", text(viewer, R.id.imagePager_title));
        viewer.onBackPressed();
        // The viewer's result makes the main screen reload, leaving one picture.
        passResult(viewer, main, viewer.getIntent());
        assertEquals(1, gridPictures(main));
    }

    @Test
    public void hidesWithALockUnhidesInThePrivateTabAndAsksForALock() throws Exception {
        File a = picture("a.jpg", 400, 300, RED);
        picture("b.jpg", 300, 400, GREEN);
        // The lock that the private tab's screens save.
        RuntimeEnvironment.getApplication().getSharedPreferences("security_sp", 0).edit()
                .putString("password", "0124").putString("answer", "blue").commit();
        ImagePagerActivity viewer = openFromGrid("a");
        // With a lock saved, hiding moves the file off its public path, and the viewer goes on to
        // b.
        click(viewer, R.id.imagePager_privacy);
        assertFalse(a.exists());
        assertEquals("Hidden", ShadowToast.getTextOfLatestToast());
        assertEquals("b", text(viewer, R.id.imagePager_title));

        click(main, R.id.default_menu);
        clickInPopup(R.id.main_title_privacy);
        // Enters the saved pattern, which unlocks the private tab as its lock screen would on
        // completion.
        AppLockController.getInstance().onPatternComplete("0124");
        settle(300);
        viewer = tapInGrid("a");
        // Unhiding restores the file at its path, and the viewer finishes.
        click(viewer, R.id.imagePager_public);
        assertTrue(a.exists());
        assertEquals("Unhidden", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());

        // With the lock cleared, the privacy button can only finish the viewer with goto_lock set.
        // The main screen answers that result by switching MediaSelectionManager to hidden mode
        // with one cached item.
        main.getSharedPreferences("security_sp", 0).edit().clear().commit();
        click(main, R.id.default_menu);
        clickInPopup(R.id.main_title_time);
        viewer = tapInGrid("b");
        click(viewer, R.id.imagePager_privacy);
        assertTrue(viewer.isFinishing());
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("goto_lock", false));
        passResult(viewer, main, viewer.getIntent());
        assertTrue(MediaSelectionManager.getInstance().isHiddenMode());
        assertEquals(1, MediaSelectionManager.getInstance().getCachedList().size());
    }

    @Test
    public void editResultComesBackAsAnEditAndPuzzleOpensOnThePicture() throws Exception {
        File a = picture("a.jpg", 400, 300, RED);
        File b = picture("b.jpg", 300, 400, GREEN);
        ImagePagerActivity viewer = openFromGrid("b");
        click(viewer, R.id.imagePager_edit);
        // The edit starts for result with request code 0 and b's file URI.
        IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(0, edit.requestCode);
        assertEquals(Uri.fromFile(b), edit.intent.getData());
        PhotoEditorActivity editor = start(PhotoEditorActivity.class, edit.intent);
        // Crop, apply and save in the editor; a second of settling lets the save's thread write
        // the copy.
        click(editor, R.id.photoeditor_crop);
        click(editor, R.id.photoeditor_apply);
        click(editor, R.id.save_button);
        settle(1000);
        // The save opens a details screen for result; leaving it, and then the editor, hands
        // results back down to the viewer.
        IntentForResult detail = shadowOf(editor).getNextStartedActivityForResult();
        Activity details = start(PhotoDetailActivity.class, detail.intent);
        details.onBackPressed();
        passResult(details, editor, detail.intent);
        passResult(editor, viewer, edit.intent);
        // The viewer marks its own result isEdit, and the main screen then reloads and counts the
        // new copy: 3 pictures.
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("isEdit", false));
        viewer.onBackPressed();
        passResult(viewer, main, viewer.getIntent());
        settle(500);
        assertEquals(3, gridPictures(main));

        viewer = tapInGrid("a");
        click(viewer, R.id.imagePager_puzzle);
        IntentForResult puzzle = shadowOf(viewer).getNextStartedActivityForResult();
        // Puzzle is request 12 and carries the current picture a's path in images.
        assertEquals(12, puzzle.requestCode);
        assertEquals(Arrays.asList(a.getPath()), puzzle.intent.getStringArrayListExtra("images"));
        Activity select = start(PuzzleSelectActivity.class, puzzle.intent);
        assertEquals("1/9 chosen", text(select, R.id.puzzle_select_count));
        // The select screen lists the device's pictures, the editor's copy among them.
        RecyclerView pictures = (RecyclerView) select.findViewById(R.id.puzzle_body_recycler);
        // Polls up to 300 rounds of 10 ms of settling for the background listing to reach a, b and
        // the editor's copy.
        for (int i = 0; i < 300 && pictures.getAdapter().getItemCount() < 3; i++) {
            settle(10);
        }
        assertEquals(3, pictures.getAdapter().getItemCount());
    }

    @Test
    public void selectIconTogglesThePictureInTheMainSelection() throws Exception {
        picture("a.jpg", 400, 300, RED);
        picture("b.jpg", 300, 400, GREEN);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        click(main, R.id.title_overflow);
        // The editor entry in the overflow puts the main screen into selection, so the viewer
        // shows a select icon.
        clickInPopup(R.id.popup_editor);
        ImagePagerActivity viewer = tapInGrid("a");
        View select = viewer.findViewById(R.id.select_image);
        assertTrue(select.isShown());
        // Each click toggles the current picture in MediaSelectionManager and in its entity's
        // isSelected.
        click(viewer, R.id.select_image);
        assertEquals(1, MediaSelectionManager.getInstance().getSelectedCount());
        assertTrue(((MediaEntity) viewer.images.get(viewer.currentIndex)).isSelected);
        // Six seconds of idling, past the five that hide the bars in the zoom test, and the select
        // icon is still shown.
        idle(6000);
        assertTrue(select.isShown());
        click(viewer, R.id.select_image);
        assertEquals(0, MediaSelectionManager.getInstance().getSelectedCount());
    }

    static ImageIntentViewActivity openIntent(String action, Uri uri) throws Exception {
        // setDataAndType sets both values, since setData and setType each clear the other.
        return start(ImageIntentViewActivity.class, new Intent(action).setDataAndType(uri, "image/jpeg"));
    }

    @Test
    public void opensOutsideViewAndCropIntents() throws Exception {
        File a = picture("a.jpg", 400, 300, RED);
        File b = picture("b.jpg", 300, 400, GREEN);
        ImageIntentViewActivity viewer = openIntent(Intent.ACTION_VIEW, Uri.fromFile(a));
        // From a VIEW intent the title is the file name with its extension, unlike the grid's
        // titles.
        assertEquals("a.jpg", text(viewer, R.id.imagePager_title));
        assertTrue(shows((ImageView) viewer.pagerAdapter.pageViews.get(0), RED));
        click(viewer, R.id.imagePager_more);
        // Here the more button opens a dialog, not a popup, so its items are clicked in the latest
        // dialog.
        clickInDialog(R.id.main_exif);
        assertEquals(a.getPath(), dialogText(R.id.detail_path));
        click(viewer, R.id.imagePager_more);
        clickInDialog(R.id.main_set_up_photos);
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(a), setAs.getData());
        click(viewer, R.id.imagePager_more);
        clickInDialog(R.id.main_slide);
        View slide = viewer.findViewById(R.id.imagePager_SlideView);
        assertEquals(View.VISIBLE, slide.getVisibility());
        viewer.onBackPressed();
        assertEquals(View.GONE, slide.getVisibility());
        click(viewer, R.id.imagePager_edit);
        IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(PhotoEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(a), edit.intent.getData());
        // Deleting the only picture the intent opened finishes the viewer.
        click(viewer, R.id.imagePager_delete);
        clickInDialog(R.id.dialog_button_ok);
        assertFalse(a.exists());
        assertTrue(viewer.isFinishing());

        // A content URI built from b's store _id, so the viewer has to resolve the picture through
        // the media store.
        Uri content = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(column(b, "_id")));
        viewer = openIntent(Intent.ACTION_VIEW, content);
        assertEquals("b.jpg", text(viewer, R.id.imagePager_title));
        assertTrue(shows((ImageView) viewer.pagerAdapter.pageViews.get(0), GREEN));

        // The crop action hands off to PhotoCropActivity for result.
        viewer = openIntent("com.android.camera.action.CROP", content);
        IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(PhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = start(PhotoCropActivity.class, crop.intent);
        click(cropper, R.id.save_button);
        settle(1000);
        passResult(cropper, viewer, crop.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(shadowOf(viewer).getResultIntent().getData().toString().startsWith("content://media/"));
        assertTrue(viewer.isFinishing());

        // An intent without data opens an empty viewer, which back leaves.
        viewer = start(ImageIntentViewActivity.class, new Intent(Intent.ACTION_VIEW));
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
