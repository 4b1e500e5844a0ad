/*
 * Robolectric tests of the gallery's main screen against simulated device storage. Helpers write
 * real files into the external storage directory: small JPEGs with a hand-built EXIF segment that
 * holds the date taken and an optional GPS position, plus a video file. Each test starts
 * MainActivity and waits for MediaSelectionManager to finish loading by stepping the main looper.
 * It then drives clicks, popups and grid taps and checks views, toasts, started intents and stored
 * preferences. Restarts run the application's onCreate again, so state kept across starts can be
 * checked.
 */
package com.belnovex.os11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnovex.photo.os11.album.R;
import com.lb.library.image.cache.CachedBitmapDrawable;
import com.prisario.common.entity.MediaEntity;
import com.prisario.editor.ui.ImagePagerActivity;
import com.prisario.gallery.media.MediaSelectionManager;
import com.prisario.gallery.operation.GalleryPaths;
import com.prisario.push.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The main screen's work from the app's start, on pictures made in the device's storage
 * before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1000dp")
public class MainScreenTest {
    /**
     * Milliseconds in a day; the sample files are dated in whole and half days from TODAY.
     */
    static final long DAY = 86400000L;
    /**
     * Latitude then longitude in decimal degrees, negative for south or west.
     */
    static final double[] PARIS = {48.85, 2.35};
    static final double[] LONDON = {51.5, -0.12};
    /**
     * Computed once when the class loads, so every file in a run is dated against the same day.
     */
    static final long TODAY = midnight();
    MainActivity activity;

    /**
     * Today at 00:00:00 in the default time zone.
     */
    static long midnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Each test is a fresh process for the app's singletons. */
    @Before
    public void freshProcess() {
        // Both singletons are static, so clearing them makes the next access start afresh as in a
        // new process; PushManager keeps its instance but loses its config.
        ReflectionHelpers.setStaticField(MediaSelectionManager.class, "instance", null);
        ReflectionHelpers.setField(PushManager.getInstance(), "config", null);
    }

    /**
     * A JPEG in folder of the device's storage with the EXIF date taken and, unless gps is null,
     * position; side above 64 gives a noisy (large) file. The EXIF is written here: ExifInterface
     * would start the application early.
     */
    static File picture(String folder, String name, long taken, double[] gps, int side) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // The red channel comes from the name's hash, so files with different names differ in
        // content.
        bitmap.eraseColor(Color.rgb(name.hashCode() & 255, 120, 200));
        int[] noise = new int[side * side];
        // Seeded with side, so a given size always gives the same noise; only sides above 64 fill
        // it, and the noise is what makes the JPEG large.
        Random random = new Random(side);
        for (int i = 0; side > 64 && i < noise.length; i++) {
            noise[i] = random.nextInt() | 0xFF000000;
        }
        if (side > 64) {
            bitmap.setPixels(noise, 0, side, 0, 0, side, side);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // 200 bytes hold the largest layout, which ends at offset 178 when a position is written.
        ByteBuffer tiff = ByteBuffer.allocate(200);
        // Offsets below count from the start of this block. The first directory, at offset 8,
        // holds one entry, or two when a position is written.
        tiff.putInt(0x4D4D002A).putInt(8).putShort((short) (gps == null ? 1 : 2));
        // This entry points to a sub-directory at offset 38, where the date is written after the
        // jump below.
        tiff.putShort((short) 0x8769).putShort((short) 4).putInt(1).putInt(38);
        if (gps != null) {
            // The position entry points to offset 76, right after the date's directory and string.
            tiff.putShort((short) 0x8825).putShort((short) 4).putInt(1).putInt(76);
        }
        // A zero next-directory offset ends the first directory; the jump to 38 leaves the bytes
        // in between at zero.
        tiff.putInt(0).position(38);
        // One entry whose 20-byte ASCII value sits at 56, since 38 + 2 (count) + 12 (entry) + 4
        // (terminator) = 56.
        tiff.putShort((short) 1).putShort((short) 0x9003).putShort((short) 2).putInt(20).putInt(56).putInt(0);
        // The date in this format is 19 characters, and with the NUL it takes 20 bytes, ending at
        // 76.
        tiff.put((new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(taken) + "\0").getBytes());
        if (gps != null) {
            // Four entries: a reference letter and a value for latitude, then the same for
            // longitude.
            tiff.putShort((short) 4);
            for (int i = 0; i < 2; i++) {
                // Each reference is a two-byte string, the letter and a NUL, padded with zeros to
                // fill its four-byte slot.
                tiff.putShort((short) (1 + 2 * i)).putShort((short) 2).putInt(2)
                        .put((i == 0 ? gps[i] < 0 ? "S" : "N" : gps[i] < 0 ? "W" : "E").getBytes()).put(new byte[3]);
                // Each value is three rationals of 24 bytes in all, at 130 for latitude and 154
                // for longitude, since 76 + 2 + 4 × 12 + 4 = 130.
                tiff.putShort((short) (2 + 2 * i)).putShort((short) 5).putInt(3).putInt(130 + 24 * i);
            }
            tiff.putInt(0);
            for (double degrees : gps) {
                // Whole milliseconds of arc split into degrees, minutes and seconds in
                // thousandths: 48.85 gives 175,860,000, so 48 degrees, 2,931 % 60 = 51 minutes and
                // 0/1000 seconds.
                long milli = Math.round(Math.abs(degrees) * 3600000);
                tiff.putInt((int) (milli / 3600000)).putInt(1).putInt((int) (milli / 60000 % 60)).putInt(1)
                        .putInt((int) (milli % 60000)).putInt(1000);
            }
        }
        byte[] bytes = jpeg.toByteArray();
        File file = new File(dir, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // The block becomes a new segment right after the JPEG's first two bytes, its start
            // marker. The segment length counts its own two bytes and the six-byte header, hence 8
            // plus the block.
            out.write(bytes, 0, 2);
            out.writeShort(0xFFE1);
            out.writeShort(8 + tiff.position());
            out.write("Exif\0\0".getBytes());
            out.write(tiff.array(), 0, tiff.position());
            out.write(bytes, 2, bytes.length - 2);
        }
        // The file time is also set to the date taken, which the tests use to build their expected
        // headers.
        file.setLastModified(taken);
        return file;
    }

    /** Two albums, two places and a picture without GPS, and a video; returns them newest first. */
    static File[] device() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/clip.mp4");
        // Dated a minute past today's midnight, noon yesterday, three days back for the video and
        // 400 days back, in the order returned.
        File[] files = {picture("DCIM/Camera", "today.jpg", TODAY + 60000, PARIS, 64),
                picture("DCIM/Camera", "yesterday.jpg", TODAY - DAY / 2, null, 64), video,
                picture("Pictures/Trip", "old.jpg", TODAY - 400 * DAY, LONDON, 64)};
        // The video is only a 2,048-byte file, dated three days back.
        Files.write(video.toPath(), new byte[2048]);
        video.setLastModified(TODAY - 3 * DAY);
        return files;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 50);
    }

    /** Waits for background work; the main looper's clock moves on by step ms each time. */
    static void await(Callable<Boolean> condition, int step) throws Exception {
        // At most 300 rounds. Each round moves the looper's clock and sleeps 10 ms of real time so
        // background threads can progress; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }

    static MediaSelectionManager manager() {
        return MediaSelectionManager.getInstance();
    }

    void start(Intent intent, int pictures) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Returns once loading is done and exactly that many items are known; videos count too, so
        // device() gives 4.
        await(() -> manager().loaded && manager().getItems().size() == pictures);
    }

    /** Runs the application's start again on the same device, as the next start of the app. */
    static void restart() {
        Application application = RuntimeEnvironment.getApplication();
        // The gallery singleton is cleared between the two calls, so the next MainActivity loads
        // media again while files and preferences stay.
        application.onTerminate();
        ReflectionHelpers.setStaticField(MediaSelectionManager.class, "instance", null);
        application.onCreate();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Only text views that are shown count. Children are walked depth first, which gives
        // layout order.
        if (root.getId() == id && root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return texts;
    }

    /** Clicks the entry with this id of the popup window shown last. */
    static void popup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid position of the index-th cell that shows an item (headers and fillers skipped). */
    static int cell(GridView grid, int index) {
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // The post-decrement compares index before it drops, so index 0 returns the first
            // position whose item is non-null.
            if (grid.getAdapter().getItem(position) != null && index-- == 0) {
                return position;
            }
        }
        throw new AssertionError("no cell " + index);
    }

    static void longPress(GridView grid, int position) {
        AdapterView.OnItemLongClickListener listener = grid.getOnItemLongClickListener();
        // The listener is called directly with no row view, which skips touch handling.
        listener.onItemLongClick(grid, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tab(int entry) {
        click(R.id.default_menu);
        popup(entry);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void startShowsThePicturesUnderTimeHeadersWithThumbnails() throws Exception {
        File[] files = device();
        start(null, 4);
        SimpleDateFormat month = new SimpleDateFormat("MMMM d", Locale.getDefault());
        SimpleDateFormat year = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // The first day of this month: on the 10th it is 9 days back, so the three-day-old video
        // gets a day header; on the 2nd it falls outside the month and gets a month-and-year
        // header.
        long monthStart = TODAY - (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) * DAY;
        String videoDay = files[2].lastModified() > monthStart ? month.format(files[2].lastModified()) : year.format(files[2].lastModified());
        GridView grid = view(R.id.gridview_detail);
        // One header per group: today, yesterday, the video's day and the old picture's month.
        assertEquals(Arrays.asList("Today", "Yesterday", videoDay, year.format(files[3].lastModified())),
                texts(grid, R.id.gridView_text));
        // Thumbnails load asynchronously; the wait ends once three cells show a cached bitmap.
        await(() -> {
            int thumbnails = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.gridview_image);
                thumbnails += image != null && image.getDrawable() instanceof CachedBitmapDrawable ? 1 : 0;
            }
            return thumbnails == 3;
        });
        assertEquals(View.GONE, view(R.id.detail_empty).getVisibility());
    }

    @Test
    public void titleMenuTabsGroupByAlbumAndPlaceAndTheTabComesBack() throws Exception {
        device();
        // A bookmark time on old.jpg marks it as a favourite in the media store, and the restart
        // makes the app read it.
        ContentValues favourite = new ContentValues();
        favourite.put("bookmark", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Files.getContentUri("external"),
                favourite, "_display_name='old.jpg'", null);
        restart();
        start(null, 4);
        tab(R.id.main_title_album);
        // Three bucket titles are expected: the two folders and a favourites bucket.
        await(() -> texts(view(R.id.bucket_grid), R.id.gridto_title).size() == 3);
        assertEquals(Arrays.asList("Camera", "My favourites", "Trip"), texts(view(R.id.bucket_grid), R.id.gridto_title));
        // Child 1 of the switcher is the bucket grid, and child 0 is the item grid.
        assertEquals(1, ((ViewFlipper) view(R.id.gridview_switcher)).getDisplayedChild());

        // The place tab needs addresses, so the first item's address must leave its placeholder
        // value first.
        await(() -> !((MediaEntity) manager().getItems().get(0)).getAddress().equals("unknow_address"));
        tab(R.id.main_title_address);
        await(() -> texts(view(R.id.bucket_grid), R.id.gridto_title).contains("Unknown place"));
        assertEquals(1, ((GridView) view(R.id.bucket_grid)).getNumColumns());
        // Places use one column; each title joins region and city, and the picture without GPS
        // falls under the unknown place.
        assertEquals(Arrays.asList("EnglandLondon", "Unknown place", "Île-de-FranceParis"),
                texts(view(R.id.bucket_grid), R.id.gridto_title));
        // The chosen tab is stored as type 2, and after a restart the menu shows the locations tab
        // again.
        assertEquals(2, activity.getSharedPreferences("app_sp", 0).getInt("type", -1));

        restart();
        start(null, 4);
        assertEquals("Locations", text(R.id.default_menu_text));
        assertEquals(2, manager().getType());
    }

    @Test
    public void theFavouritesTabShowsTheLatestFavouriteFirst() throws Exception {
        File[] files = device();
        for (int i = 0; i < 2; i++) {
            ContentValues favourite = new ContentValues();
            // Through files[3 * i], i = 0 marks today.jpg as a favourite 40 days ago and i = 1
            // marks old.jpg now.
            favourite.put("bookmark", System.currentTimeMillis() - (1 - i) * 40 * DAY);
            RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Files.getContentUri("external"),
                    favourite, "_display_name=?", new String[]{files[3 * i].getName()});
        }
        // Type 3 makes the app start on the favourites tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_sp", 0).edit().putInt("type", 3).commit();
        restart();
        start(null, 4);
        // old.jpg comes first despite its older date, because its bookmark is later.
        assertEquals(Arrays.asList(files[3].getPath(), files[0].getPath()), Arrays.asList(
                ((MediaEntity) manager().getDisplayedItems().get(0)).getData(),
                ((MediaEntity) manager().getDisplayedItems().get(1)).getData()));
    }

    @Test
    public void aBucketOpensWithItsNameAndCountAndBackClosesIt() throws Exception {
        device();
        start(null, 4);
        tab(R.id.main_title_album);
        await(() -> manager().getBuckets().size() == 2);
        // Position 1 is the Trip folder, which holds old.jpg and the video.
        tap(view(R.id.bucket_grid), 1);
        assertEquals(0, ((ViewFlipper) view(R.id.gridview_switcher)).getDisplayedChild());
        assertEquals("Trip", text(R.id.bucket_title));
        assertEquals("  (2)", text(R.id.bucket_count));
        assertEquals(2, manager().getDisplayedItems().size());
        // Cancel leaves the bucket and brings back the bucket grid and the title menu.
        click(R.id.ranking_menu_cancel);
        assertEquals(1, ((ViewFlipper) view(R.id.gridview_switcher)).getDisplayedChild());
        assertEquals(View.VISIBLE, view(R.id.default_menu).getVisibility());
    }

    @Test
    public void selectionModeCountsItemsGroupsAndAll() throws Exception {
        device();
        start(null, 4);
        GridView grid = view(R.id.gridview_detail);
        ViewFlipper title = view(R.id.title_switcher);
        // A long press on the second item enters selection mode with that item selected, shown by
        // child 1 of the title switcher.
        longPress(grid, cell(grid, 1));
        assertEquals(1, title.getDisplayedChild());
        assertEquals("1", text(R.id.selected_text));
        grid.getChildAt(cell(grid, 0)).findViewById(R.id.gridview_select).performClick();
        assertEquals("2", text(R.id.selected_text));
        // Selecting the old picture's group adds its one item.
        grid.getChildAt(cell(grid, 3) - 4).findViewById(R.id.gridview_select_group).performClick();
        assertEquals("3", text(R.id.selected_text));
        // Select-all takes all four and marks its box; a second click clears the selection.
        click(R.id.selected_checkbox);
        assertEquals("4", text(R.id.selected_text));
        assertTrue(view(R.id.selected_checkbox).isSelected());
        click(R.id.selected_checkbox);
        assertEquals("0", text(R.id.selected_text));
        activity.onBackPressed();
        assertEquals(0, title.getDisplayedChild());

        // The editor entry enters selection mode without a long press and shows select boxes on
        // the cells.
        click(R.id.title_overflow);
        popup(R.id.popup_editor);
        assertEquals(1, title.getDisplayedChild());
        assertEquals(View.VISIBLE, grid.getChildAt(cell(grid, 0)).findViewById(R.id.gridview_select).getVisibility());
        click(R.id.selection_cancel);
        assertEquals(0, title.getDisplayedChild());
    }

    @Test
    public void albumInfoDescribesOneSelectedBucketAndGreysOutForTwo() throws Exception {
        File[] files = device();
        start(null, 4);
        tab(R.id.main_title_album);
        await(() -> manager().getBuckets().size() == 2);
        GridView buckets = view(R.id.bucket_grid);
        // A long press selects the Camera bucket; its info dialog shows the name, two items, their
        // summed file size and the folder path.
        longPress(buckets, 0);
        click(R.id.selected_album_info);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Camera", ((TextView) info.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("2", ((TextView) info.findViewById(R.id.detail_count)).getText().toString());
        assertEquals(android.text.format.Formatter.formatFileSize(activity, files[0].length() + files[1].length()),
                ((TextView) info.findViewById(R.id.detail_size)).getText().toString());
        assertEquals(files[0].getParent(), ((TextView) info.findViewById(R.id.detail_path)).getText().toString());
        info.findViewById(R.id.detail_confirm).performClick();

        // A second selected bucket makes the info entry unclickable and greys its text.
        buckets.getChildAt(1).findViewById(R.id.gridto_select).performClick();
        assertFalse(view(R.id.selected_album_info).isClickable());
        assertEquals(0xFF808080, ((TextView) view(R.id.detail_text)).getCurrentTextColor());
    }

    @Test
    public void shareAndSetAsStartTheirIntentsOrToastWithNothingSelected() throws Exception {
        File[] files = device();
        start(null, 4);
        click(R.id.title_overflow);
        popup(R.id.popup_editor);
        // With nothing selected, the more button only toasts.
        click(R.id.down_pop_more);
        assertEquals("Select a picture first", toast());

        GridView grid = view(R.id.gridview_detail);
        grid.getChildAt(cell(grid, 0)).findViewById(R.id.gridview_select).performClick();
        click(R.id.down_pop_more);
        popup(R.id.select_more_share);
        // Share is sent wrapped in a chooser, so the real intent is its EXTRA_INTENT, and it lists
        // the selected file's Uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(files[0])), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        click(R.id.down_pop_more);
        popup(R.id.select_more_set_as);
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.parse("file://" + files[0].getPath()), setAs.getData());
    }

    @Test
    public void theCameraButtonStartsTheCameraAndItsResultReloads() throws Exception {
        device();
        start(null, 4);
        click(R.id.default_menu_camera);
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
        // The shot is written and scanned before the result arrives, so the reload on the result
        // finds five items with the shot first.
        File shot = picture("DCIM/Camera", "shot.jpg", System.currentTimeMillis(), null, 64);
        MediaScannerConnection.scanFile(activity, new String[]{shot.getPath()}, null, null);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The clock stands still, so the media observer's delayed reload cannot be what runs.
        await(() -> manager().getItems().size() == 5, 0);
        assertEquals(shot.getPath(), ((MediaEntity) manager().getDisplayedItems().get(0)).getData());
    }

    @Test
    public void theSlideshowStartsTheViewerOrToastsWithoutPictures() throws Exception {
        start(null, 0);
        // With no media the empty view shows, and the slideshow only toasts.
        assertEquals(View.VISIBLE, view(R.id.detail_empty).getVisibility());
        click(R.id.title_overflow);
        popup(R.id.popup_play_slide);
        assertEquals("No pictures here", toast());

        File picture = picture("DCIM/Camera", "new.jpg", System.currentTimeMillis(), null, 64);
        MediaScannerConnection.scanFile(activity, new String[]{picture.getPath()}, null, null);
        // Scanning the new file lets the running app pick it up, and the slideshow then starts the
        // pager with the slide flag.
        await(() -> manager().getItems().size() == 1);
        click(R.id.title_overflow);
        popup(R.id.popup_play_slide);
        Intent slideshow = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePagerActivity.class.getName(), slideshow.getComponent().getClassName());
        assertTrue(slideshow.getBooleanExtra("need_slide", false));
    }

    @Test
    public void aPickReturnsTheTappedPictureAndFinishes() throws Exception {
        File[] files = device();
        start(new Intent(Intent.ACTION_PICK), 4);
        GridView grid = view(R.id.gridview_detail);
        // A pick intent turns a tap into a result: the second item, yesterday.jpg, is returned as
        // a file Uri and the activity finishes.
        tap(grid, cell(grid, 1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(files[1]), shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void settingsAreStoredAndSmallPicturesLeaveTheTimeTabAtTheNextStart() throws Exception {
        device();
        // A 300-pixel side with noise passes 51,200 bytes (50 × 1,024), which the 64-pixel files
        // do not.
        File large = picture("DCIM/Camera", "large.jpg", TODAY + 120000, null, 300);
        assertTrue(large.length() > 51200);
        start(null, 5);
        click(R.id.title_overflow);
        popup(R.id.popup_setting);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Each click toggles a setting: hiding small pictures turns on, and hiding albums turns
        // off.
        settings.findViewById(R.id.hide_pic_view).performClick();
        settings.findViewById(R.id.hide_album_view).performClick();
        settings.findViewById(R.id.slide_time_view).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView seconds = dialog.findViewById(R.id.dialog_set_time_edit);
        // An empty text and 0 are both refused with the same toast before 5 is accepted.
        for (String refused : new String[]{"", "0"}) {
            seconds.setText(refused);
            dialog.findViewById(R.id.set_time_dialog_confirm).performClick();
            assertEquals("Enter a number of seconds above 0", toast());
        }
        seconds.setText("5");
        dialog.findViewById(R.id.set_time_dialog_confirm).performClick();
        assertEquals("5", ((TextView) settings.findViewById(R.id.play_time_text)).getText().toString());
        settings.findViewById(R.id.setting_back_btn).performClick();
        assertTrue(settings.isFinishing());
        SharedPreferences sp = activity.getSharedPreferences("app_sp", 0);
        assertTrue(sp.getBoolean("is_hide_pic", false));
        assertFalse(sp.getBoolean("is_hide_album", true));
        assertEquals("5", sp.getString("slide_time", null));

        // After the restart the settings are read into static fields and small pictures are
        // hidden, which leaves only the large file shown out of five items.
        restart();
        start(null, 5);
        assertEquals(5, MediaSelectionManager.slideTime);
        assertFalse(MediaSelectionManager.hideAlbum);
        assertEquals(Arrays.asList(large.getPath()), Arrays.asList(((MediaEntity) manager().getDisplayedItems().get(0)).getData()));
        assertEquals(1, manager().getDisplayedItems().size());
    }

    @Test
    public void aPictureAddedWhileRunningShowsAfterTheObserversReload() throws Exception {
        device();
        start(null, 4);
        File added = picture("Pictures/Trip", "added.jpg", TODAY + 180000, null, 64);
        MediaScannerConnection.scanFile(activity, new String[]{added.getPath()}, null, null);
        // The scan alone, with no activity result, must lead to the reload that puts the new
        // picture first.
        await(() -> manager().getItems().size() == 5);
        GridView grid = view(R.id.gridview_detail);
        assertEquals(added.getPath(), ((MediaEntity) grid.getAdapter().getItem(cell(grid, 0))).getData());
    }

    @Test
    public void theReminderIsScheduledAtStartAndPostsAMessageThatOpensTheMainScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
        // Nothing in this test calls init, so the alarm must come from the application's own
        // start.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The interval is three days, 3 × DAY = 259,200,000 ms, and the trigger check allows a
        // minute for the time since the alarm was set.
        assertEquals(259200000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 259200000L - 60000);
        // Firing the alarm's PendingIntent delivers the broadcast to PushReceiver once the looper
        // idles.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        android.app.Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // The text may be any of the five reminder strings, depending on the index the preferences
        // held.
        assertTrue(Arrays.asList(application.getResources().getString(R.string.push_notification_1),
                application.getResources().getString(R.string.push_notification_2),
                application.getResources().getString(R.string.push_notification_3),
                application.getResources().getString(R.string.push_notification_4),
                application.getResources().getString(R.string.push_notification_5))
                .contains(shadowOf(reminder).getContentText().toString()));
        PendingIntent open = reminder.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anUncaughtExceptionWritesTheCrashLog() throws Exception {
        // Creates the lazily loaded application now, so its startup runs before the crash.
        RuntimeEnvironment.getApplication();
        // Turns System.exit into an exception so the JVM keeps running; checkPermission is left
        // empty so every other check passes.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        };
        System.setSecurityManager(noExit);
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash for the log");
            });
            thread.start();
            // Joining waits until the thread has died from its uncaught exception.
            thread.join();
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        File[] logs = new File(GalleryPaths.errorLogDir).listFiles();
        assertNotNull(logs);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: crash for the log"));
    }
}
