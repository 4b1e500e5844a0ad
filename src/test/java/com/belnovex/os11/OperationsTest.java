/*
 * Robolectric tests that drive the main screen's selection-mode operations (delete, favourite,
 * hide to the private list, unhide, and move or copy through MoveActivity) on pictures that the
 * MainScreenTest helpers create in storage before the screen starts. Each test uses one
 * MainScreenTest instance to start the activity, find views and read toasts. Static helpers read
 * the media store's rows and the latest dialog, so each test checks files on disk, store rows and
 * what the grids show. A fresh-process reset runs before every test. The private-list helpers
 * compute the expected hidden names and read the saved list file.
 */
package com.belnovex.os11;

import static com.belnovex.os11.MainScreenTest.await;
import static com.belnovex.os11.MainScreenTest.cell;
import static com.belnovex.os11.MainScreenTest.device;
import static com.belnovex.os11.MainScreenTest.longPress;
import static com.belnovex.os11.MainScreenTest.manager;
import static com.belnovex.os11.MainScreenTest.picture;
import static com.belnovex.os11.MainScreenTest.popup;
import static com.belnovex.os11.MainScreenTest.restart;
import static com.belnovex.os11.MainScreenTest.tap;
import static com.belnovex.os11.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnovex.photo.os11.album.R;
import com.lb.library.AesHexCipher;
import com.lb.library.image.cache.CachedBitmapDrawable;
import com.prisario.applock.AppLockController;
import com.prisario.applock.DocumentFileManager;
import com.prisario.common.entity.MediaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.HostStorage;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's file operations from selection mode, through the operation core, on
 * pictures made in the device's storage before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1000dp")
public class OperationsTest {
    /**
     * All lifecycle, view lookup, clicks and toast reading go through this one instance, which the
     * helper methods below share within a test.
     */
    final MainScreenTest screen = new MainScreenTest();

    @Before
    public void freshProcess() {
        // The MainScreenTest reset runs first; the two static fields are then nulled so that a
        // card path or lock controller left by an earlier test cannot carry into this one.
        screen.freshProcess();
        ReflectionHelpers.setStaticField(DocumentFileManager.class, "sdcardPath", null);
        ReflectionHelpers.setStaticField(AppLockController.class, "instance", null);
    }

    /** The paths of the store's rows, sorted. */
    static List<String> rows() {
        // A null selection has no where clause, so every row of the external files table is
        // returned.
        return rows(null);
    }

    /**
     * The selection is a raw where clause such as "bookmark > 0". Only the _data column is read,
     * and it is also the sort order, so results compare directly against path lists in path order.
     */
    static List<String> rows(String selection) {
        List<String> paths = new ArrayList<>();
        // Try-with-resources closes the cursor even when an assertion inside the caller's wait
        // loop keeps calling this method.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[]{"_data"}, selection, null, "_data")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /** The latest dialog's view. */
    static View dialog() {
        // The decor view is the dialog's root, so findViewById reaches any view in its layout.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String text(View root, int id) {
        // The CharSequence is turned into a String so that it compares with assertEquals against
        // plain string literals.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void select(GridView grid, int index) {
        // This only adds to the selection if selection mode is already on, so callers long-press
        // the first cell before using it. The index is mapped through cell to the grid's child
        // slot.
        grid.getChildAt(cell(grid, index)).findViewById(R.id.gridview_select).performClick();
    }

    /**
     * The long press selects the first picture and select(grid, 1) adds the second, so the dialog
     * counts 2 of the 4 pictures.
     */
    @Test
    public void deleteConfirmsTheCountAndRemovesFilesAndRowsThenWholeBuckets() throws Exception {
        File[] files = device();
        screen.start(null, 4);
        GridView grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 0));
        select(grid, 1);
        screen.click(R.id.selected_delete);
        assertEquals("Delete 2 selected?", text(dialog(), R.id.dialog_message));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        // The delete finishes off the click, so the test waits until the manager's item count
        // drops from 4 to 2 before checking files and rows.
        await(() -> manager().getItems().size() == 2);
        assertFalse(files[0].exists() || files[1].exists());
        // Rows come back sorted by path, so only the two untouched files remain, in order.
        assertEquals(Arrays.asList(files[2].getPath(), files[3].getPath()), rows());
        assertEquals("Deleted", screen.toast());
        assertEquals(2, texts(grid, R.id.gridView_text).size());

        screen.tab(R.id.main_title_album);
        // The two deleted pictures shared a bucket, so only one bucket remains after the delete.
        await(() -> manager().getBuckets().size() == 1);
        // A long press on a bucket selects the whole bucket, and the dialog counts its 2 pictures,
        // not 1 bucket.
        longPress(screen.view(R.id.bucket_grid), 0);
        screen.click(R.id.selected_delete);
        assertEquals("Delete 2 selected?", text(dialog(), R.id.dialog_message));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        await(() -> manager().getItems().isEmpty());
        assertFalse(files[2].exists() || files[3].exists());
        assertEquals(Arrays.asList(), rows());
        // With no pictures left, the album view shows its empty state.
        assertEquals(View.VISIBLE, screen.view(R.id.album_empty).getVisibility());
    }

    @Test
    public void favouritesShowInTheCollectionBucketAndTabAndLeaveFromInsideTheBucket() throws Exception {
        File[] files = device();
        screen.start(null, 4);
        GridView grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 3));
        screen.click(R.id.down_pop_more);
        popup(R.id.select_more_favourite);
        // A favourite shows in the store as a positive bookmark value, so waiting on that query
        // proves the write reached the rows.
        await(() -> rows("bookmark > 0").equals(Arrays.asList(files[3].getPath())));
        assertEquals("Added to favourites", screen.toast());

        // Saving 3 under "type" before the restart makes the next start open on favourites alone,
        // which the next assertions check (one displayed item, the favourite).
        screen.activity.getSharedPreferences("app_sp", 0).edit().putInt("type", 3).commit();
        restart();
        screen.start(null, 4);
        assertEquals(files[3].getPath(), ((MediaEntity) manager().getDisplayedItems().get(0)).getData());
        assertEquals(1, manager().getDisplayedItems().size());

        screen.tab(R.id.main_title_album);
        GridView buckets = screen.view(R.id.bucket_grid);
        // The album tab now has a third bucket, "My favourites", placed by title between Camera
        // and Trip.
        await(() -> texts(buckets, R.id.gridto_title).size() == 3);
        assertEquals(Arrays.asList("Camera", "My favourites", "Trip"), texts(buckets, R.id.gridto_title));
        tap(buckets, 1);
        assertEquals("My favourites", screen.text(R.id.bucket_title));
        grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 0));
        screen.click(R.id.down_pop_more);
        // Inside the favourites bucket the same popup entry reads as removal, so the same click
        // reverses the bookmark.
        assertEquals("Remove from favourites", text(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), R.id.select_more_favourite));
        popup(R.id.select_more_favourite);
        await(() -> rows("bookmark > 0").isEmpty());
        assertEquals("Removed from favourites", screen.toast());
        // Once no row is bookmarked, the favourites bucket leaves the album list.
        await(() -> texts(buckets, R.id.gridto_title).equals(Arrays.asList("Camera", "Trip")));
    }

    @Test
    public void deleteInTheFavouritesTabRemovesTheSelectedPicture() throws Exception {
        File[] files = device();
        screen.start(null, 4);
        GridView grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 0));
        screen.click(R.id.down_pop_more);
        popup(R.id.select_more_favourite);
        await(() -> rows("bookmark > 0").equals(Arrays.asList(files[0].getPath())));
        screen.activity.getSharedPreferences("app_sp", 0).edit().putInt("type", 3).commit();
        restart();
        screen.start(null, 4);
        grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 0));
        screen.click(R.id.selected_delete);
        assertEquals("Delete 1 selected?", text(dialog(), R.id.dialog_message));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        // Deleting the only favourite empties the displayed list, while the other 3 pictures stay
        // in the manager's items.
        await(() -> manager().getItems().size() == 3 && manager().getDisplayedItems().isEmpty());
        assertFalse(files[0].exists());
        assertEquals("Deleted", screen.toast());
    }

    /** The hidden name of a file: its name's AES hex, in its own folder. */
    static File hidden(File file) {
        // The expected name is computed with the same cipher call the application uses, and the
        // renamed file stays in the original folder.
        return new File(file.getParent(), AesHexCipher.encrypt(file.getName()));
    }

    static String hiddenList() throws Exception {
        // The private list is a plain file under external storage; it is read whole as one string
        // so that tests can search it for hidden names.
        File list = new File(Environment.getExternalStorageDirectory(), "PhotoGalleryPrivate/Hide_File/.hide_image");
        return new String(Files.readAllBytes(list.toPath()));
    }

    /** Sets the lock through its screens: the pattern twice, then a question and its answer. */
    void setLock() {
        // The pattern goes in twice, once to set it and once to confirm it, before the secret
        // question screen appears.
        AppLockController.getInstance().onPatternComplete("0,1,2,5");
        AppLockController.getInstance().onPatternComplete("0,1,2,5");
        ((TextView) screen.view(R.id.applock_secrecy_edit1)).setText("Pet?");
        ((TextView) screen.view(R.id.applock_secrecy_edit2)).setText("Rex");
        // Submitting the question and answer finishes the lock setup; the hide that was waiting on
        // it then goes on.
        screen.click(R.id.applock_secrecy_button);
    }

    @Test
    public void hideWaitsForTheLockThenRenamesRecordsAndDropsTheRowsAndThePrivateTabListsThem() throws Exception {
        File[] files = device();
        screen.start(null, 4);
        GridView grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 3));
        screen.click(R.id.selected_private);
        // No lock exists yet, so the hide stops at the lock screen and the picture is still in
        // place.
        await(() -> screen.view(R.id.lock_password_view).isShown());
        assertEquals("Private", screen.text(R.id.default_menu_text));
        assertTrue(files[3].exists());

        // Setting the lock resumes the pending hide without a second tap on the private action.
        setLock();
        await(() -> hidden(files[3]).exists());
        assertFalse(files[3].exists());
        assertEquals("Hidden", screen.toast());
        assertTrue(hiddenList().contains(hidden(files[3]).getName()));
        // The saved private list (names, paths, places) stays out of the system log.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> ("" + log.msg).contains(files[3].getName())));
        assertFalse(rows().contains(files[3].getPath()));
        // The hidden picture leaves the grid; only the other group's label remains.
        await(() -> texts(grid, R.id.gridView_text).equals(Arrays.asList("Trip")));

        screen.tab(R.id.main_title_time);
        await(() -> manager().getDisplayedItems().size() == 3);
        longPress(grid, cell(grid, 0));
        // The lock now exists, so this second hide goes straight through without the lock screens.
        screen.click(R.id.selected_private);
        await(() -> hidden(files[0]).exists());
        assertFalse(files[0].exists());
        assertTrue(hiddenList().contains(hidden(files[0]).getName()));
        assertEquals(Arrays.asList(files[1].getPath(), files[2].getPath()), rows());
        screen.tab(R.id.main_title_privacy);
        // The private tab lists both hidden pictures, one in each of the two groups.
        await(() -> texts(grid, R.id.gridView_text).equals(Arrays.asList("Camera", "Trip")));
    }

    /** Stores a lock as the lock screens do, starts on the device and hides the pictures at index. */
    GridView startAndHide(int pictures, int... index) throws Exception {
        // Writing the three keys as the lock screens would save them lets hiding start at once,
        // with no setup screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("security_sp", 0).edit()
                .putString("password", "0,1,2,5").putString("question", "Pet?").putString("answer", "Rex").commit();
        screen.start(null, pictures);
        GridView grid = screen.view(R.id.gridview_detail);
        // The first index is selected by the long press that opens selection mode; the remaining
        // indices are added one by one.
        longPress(grid, cell(grid, index[0]));
        for (int i = 1; i < index.length; i++) {
            select(grid, index[i]);
        }
        screen.click(R.id.selected_private);
        // For example, startAndHide(4, 0, 3) waits until 2 items remain before going on.
        await(() -> manager().getItems().size() == pictures - index.length);
        screen.tab(R.id.main_title_privacy);
        // Opening the private tab asks for the pattern; entering the stored one shows the hidden
        // pictures, which are counted next.
        AppLockController.getInstance().onPatternComplete("0,1,2,5");
        await(() -> manager().getDisplayedItems().size() == index.length);
        return grid;
    }

    @Test
    public void unhideRestoresNameRowAndTabsAndListsTheFilesItLeft() throws Exception {
        File[] files = device();
        GridView grid = startAndHide(4, 0, 3);
        // Removing the hidden file behind the app's back makes one of the two unhides fail.
        assertTrue(hidden(files[0]).delete());
        longPress(grid, cell(grid, 0));
        select(grid, 1);
        screen.click(R.id.selected_public);
        // With one of the two files missing, the whole operation reports failure, yet the file
        // that is present is still restored below.
        await(() -> "Unhide failed".equals(screen.toast()));
        assertFalse(hidden(files[3]).exists());
        assertFalse(hiddenList().contains(hidden(files[3]).getName()));
        assertEquals(Arrays.asList(files[1].getPath(), files[2].getPath(), files[3].getPath()), rows());
        assertTrue(files[3].exists());
        // The dialog lists by name each file that could not be restored; here only the deleted
        // one, today.jpg.
        ListView left = dialog().findViewById(R.id.file_list);
        assertEquals(1, left.getAdapter().getCount());
        assertEquals("today.jpg", left.getAdapter().getItem(0));
        await(() -> texts(grid, R.id.gridView_text).equals(Arrays.asList("Camera")));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        // Confirming the first dialog offers to drop the missing file's entry from the private
        // list.
        assertEquals("Remove 1 files from the private list?", text(dialog(), R.id.dialog_message));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("Removed from the private list", screen.toast());
        await(() -> texts(grid, R.id.gridView_text).isEmpty());
        assertFalse(hiddenList().contains(hidden(files[0]).getName()));

        screen.tab(R.id.main_title_time);
        await(() -> manager().getDisplayedItems().size() == 3);
        // The restored picture comes back into the time view, third of the three displayed items.
        assertEquals(files[3].getPath(), ((MediaEntity) manager().getDisplayedItems().get(2)).getData());
    }

    @Test
    public void unhideOfTheOnlyPictureBringsItBackToTheEmptiedItems() throws Exception {
        File only = picture("DCIM/Camera", "only.jpg", MainScreenTest.TODAY, null, 64);
        GridView grid = startAndHide(1, 0);
        longPress(grid, cell(grid, 0));
        screen.click(R.id.selected_public);
        // The clock stands still, so the media observer's delayed reload cannot be what adds it.
        await(() -> "Unhidden".equals(screen.toast()) && manager().getItems().size() == 1, 0);
        // The manager's only item is the unhidden picture, so the reload that added it came from
        // the unhide itself.
        assertEquals(only.getPath(), ((MediaEntity) manager().getItems().get(0)).getData());
    }

    @Test
    public void deleteInThePrivateTabRemovesTheFileAndItsEntry() throws Exception {
        File[] files = device();
        GridView grid = startAndHide(4, 0, 3);
        longPress(grid, cell(grid, 0));
        screen.click(R.id.selected_delete);
        assertEquals("Delete 1 selected?", text(dialog(), R.id.dialog_message));
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        // Deleting in the private tab removes the hidden file itself, not a public copy.
        await(() -> !hidden(files[0]).exists());
        assertEquals("Deleted", screen.toast());
        assertFalse(hiddenList().contains(hidden(files[0]).getName()));
        // The other hidden picture keeps its file and its list entry.
        assertTrue(hiddenList().contains(hidden(files[3]).getName()));
        assertTrue(hidden(files[3]).exists());
        await(() -> texts(grid, R.id.gridView_text).equals(Arrays.asList("Trip")));
        assertEquals(1, manager().getDisplayedItems().size());
    }

    /** Opens MoveActivity from the "more" entry, as MainActivity starts it. */
    MoveActivity moveActivity(int entry) {
        screen.click(R.id.down_pop_more);
        popup(entry);
        // MainActivity only records the request here, so the test reads the intent and checks
        // request code 2 before building MoveActivity from it.
        ShadowActivity.IntentForResult started = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(MoveActivity.class, started.intent).setup().get();
    }

    /** Confirms the move or copy dialog, waits for MoveActivity to finish and hands its result back. */
    void confirmMove(MoveActivity move, String title, String message) throws Exception {
        assertEquals(title, text(dialog(), R.id.text_title));
        assertEquals(message, text(dialog(), R.id.text_message));
        dialog().findViewById(R.id.dialog_success).performClick();
        confirmMove(move);
    }

    void confirmMove(MoveActivity move) throws Exception {
        // MoveActivity finishes itself once the operation ends, so finishing marks the point where
        // its result can be read.
        await(move::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        // Handing the result to the main activity runs its result handling, which is how the main
        // screen learns about the move or copy.
        shadowOf(screen.activity).receiveResult(new Intent(screen.activity, MoveActivity.class), Activity.RESULT_OK,
                shadowOf(move).getResultIntent());
    }

    @Test
    public void moveAndCopyToAnAlbumAndToANewAlbumFromMoveActivity() throws Exception {
        File[] files = device();
        // A fifth picture, 500 days older than the others, in its own folder forms a third album.
        File party = picture("GalleryFolder/Album/Party", "party.jpg", MainScreenTest.TODAY - 500 * MainScreenTest.DAY, null, 64);
        screen.start(null, 5);
        screen.tab(R.id.main_title_album);
        await(() -> manager().getBuckets().size() == 3);
        tap(screen.view(R.id.bucket_grid), 0);
        GridView grid = screen.view(R.id.gridview_detail);
        longPress(grid, cell(grid, 0));
        select(grid, 1);
        MoveActivity move = moveActivity(R.id.select_more_move);
        assertEquals("Move to", ((TextView) move.findViewById(R.id.move_activity_title)).getText().toString());
        ListView albums = move.findViewById(R.id.move_listview);
        // MoveActivity lists each album with its picture and video counts; the Camera album still
        // holds the two selected pictures.
        assertEquals(Arrays.asList("Camera", "Trip", "Party"), texts(albums, R.id.move_item_name));
        assertEquals(Arrays.asList("2 pictures, 0 videos", "1 pictures, 1 videos", "1 pictures, 0 videos"),
                texts(albums, R.id.move_item_size));
        // The test waits until the first album's thumbnail has loaded from the image cache.
        await(() -> ((ImageView) albums.getChildAt(0).findViewById(R.id.move_item_image)).getDrawable()
                instanceof CachedBitmapDrawable);
        // Position 1 is Trip, which the confirmation message names.
        albums.performItemClick(null, 1, 1);
        confirmMove(move, "Move to", "Move 2 pictures to Trip");
        File trip = files[3].getParentFile();
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals(Arrays.asList(party.getPath(), trip + "/clip.mp4", files[3].getPath(), trip + "/today.jpg",
                trip + "/yesterday.jpg"), rows());
        // After the move empties the open album, the switcher shows child 1, and Camera leaves the
        // album list.
        assertEquals(1, ((ViewFlipper) screen.view(R.id.gridview_switcher)).getDisplayedChild());
        await(() -> texts(screen.view(R.id.bucket_grid), R.id.gridto_title).equals(Arrays.asList("Party", "Trip")));

        screen.tab(R.id.main_title_time);
        await(() -> manager().isAllMode() && manager().getDisplayedItems().size() == 5
                && !texts(grid, R.id.gridView_text).isEmpty());
        longPress(grid, cell(grid, 1));
        select(grid, 3);
        move = moveActivity(R.id.select_more_copy);
        // The new album entry is opened directly, since the dialog it shows is checked next.
        move.handleNewAlbumClicked(null);
        View named = dialog();
        TextView name = named.findViewById(R.id.newalbum_edit);
        assertEquals("New album", name.getText().toString());
        name.setText("Party");
        named.findViewById(R.id.newalbum_confirm).performClick();
        // A name that matches an existing album is refused with a toast, and the dialog stays
        // open.
        assertEquals("An album of that name exists", screen.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A blank name goes on under the default "New album", as the confirmation message shows.
        name.setText(" ");
        named.findViewById(R.id.newalbum_confirm).performClick();
        confirmMove(move, "Copy to", "Copy 2 pictures to New album");
        assertTrue(files[3].exists());
        // The new album's folder is made beside Party's folder, and the copy keeps the file name.
        assertTrue(new File(party.getParentFile().getParent(), "New album/old.jpg").exists());
        // A copy leaves the originals, so 5 items plus 2 copies make 7.
        await(() -> manager().getItems().size() == 7);
        assertEquals(5, texts(grid, R.id.gridView_text).size());
        // The 500-day-old picture stays the oldest, so it is last of the 7.
        assertEquals(party.getPath(), ((MediaEntity) manager().getItems().get(6)).getData());
        screen.tab(R.id.main_title_album);
        await(() -> texts(screen.view(R.id.bucket_grid), R.id.gridto_title).equals(Arrays.asList("New album", "Party", "Trip")));
    }

    /**
     * As on a device, the app cannot delete files of the SD card by itself, only the documents
     * provider can: File.delete on the card is refused (deleteFile takes the refusal as a failed
     * plain delete, as it takes false).
     */
    static final class ReadOnlyCard extends SecurityManager {
        /**
         * The card's root path; any deleted path that starts with it is checked.
         */
        final String card;

        ReadOnlyCard(File card) {
            this.card = card.getPath();
        }

        @Override
        public void checkDelete(String file) {
            // A delete under the card passes only when a DocumentsProvider frame is on the current
            // stack, so a direct File.delete fails while a delete through the documents provider
            // goes ahead.
            if (file.startsWith(card) && !Arrays.toString(new Throwable().getStackTrace()).contains("DocumentsProvider")) {
                throw new SecurityException(file + " is read-only");
            }
        }

        /**
         * Allowing every permission lets the test install this manager and later remove it with
         * setSecurityManager(null), which would otherwise be checked and refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }

    @Test
    public void aMoveFromTheSdCardAsksForItsTreeAndGoesOnThroughDocumentsOrEndsWithTheFailureToast() throws Exception {
        File[] files = device();
        // The card file is made on internal storage, renamed onto the new removable volume, then
        // scanned so that the store holds a row for it.
        File sd = HostStorage.addRemovableVolume();
        File card = new File(sd, "DCIM/card.jpg");
        card.getParentFile().mkdirs();
        assertTrue(picture("DCIM", "card.jpg", System.currentTimeMillis(), null, 64).renameTo(card));
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{card.getPath()}, null, null);
        screen.start(null, 5);
        // The read-only rule is installed after start, so the setup above can still write and
        // delete freely.
        System.setSecurityManager(new ReadOnlyCard(sd));
        try {
            GridView grid = screen.view(R.id.gridview_detail);
            for (int round = 0; round < 3; round++) {
                // Round 0 cancels the access prompt, round 1 opens the tree picker and gives no
                // tree, round 2 grants the card; only round 2 moves the file.
                boolean grant = round == 2;
                ShadowToast.reset();
                // The card picture is the newest, so it is the first cell.
                longPress(grid, cell(grid, 0));
                MoveActivity move = moveActivity(R.id.select_more_move);
                ((ListView) move.findViewById(R.id.move_listview)).performItemClick(null, 2, 2);
                dialog().findViewById(R.id.dialog_success).performClick();
                // The move first tries a plain delete, which is refused; the test waits for the
                // access prompt that follows.
                await(() -> dialog().findViewById(R.id.dialog_button_ok) != null && ShadowDialog.getLatestDialog().isShowing());
                dialog().findViewById(round == 0 ? R.id.dialog_button_cancel : R.id.dialog_button_ok).performClick();
                if (round > 0) {
                    // Request code 110 is the tree picker request that MoveActivity starts after
                    // the prompt is accepted.
                    assertEquals(110, shadowOf(move).peekNextStartedActivityForResult().requestCode);
                    HostStorage.answerTreePicker(move, grant ? sd : null);
                }
                confirmMove(move);
                assertEquals(grant ? "SD card access granted" : "Delete failed", screen.toast());
                assertEquals(!grant, card.exists());
            }
        } finally {
            // The security manager is removed even when a round fails, so later tests run without
            // the read-only rule.
            System.setSecurityManager(null);
        }
        // The granted tree is saved as the volume id followed by an encoded colon.
        assertEquals(HostStorage.SD_CARD_ID + "%3A", DocumentFileManager.getSavedDocumentUri(screen.activity));
        File moved = new File(files[3].getParent(), "card.jpg");
        assertTrue(moved.exists());
        // After the granted round, the store has the new path and no longer has the card path.
        assertTrue(rows().contains(moved.getPath()) && !rows().contains(card.getPath()));
    }
}
