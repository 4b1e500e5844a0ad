package com.prisario.photoeditor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.image.cache.CachedBitmapDrawable;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.glfilter.base.GPUImageFilter;
import com.prisario.photoeditor.glfilter.base.MagicFilterFactory;
import com.prisario.photoeditor.model.PhotoEditor;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.editor.free.FreeParser;
import com.prisario.photoeditor.puzzle.editor.template.Table;
import com.prisario.photoeditor.puzzle.editor.template.TableLayout;
import com.prisario.photoeditor.puzzle.editor.template.TableParser;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;
import com.prisario.photoeditor.puzzle.transformation.GpuFilterTransformation;
import com.prisario.photoeditor.view.photoview.PhotoView;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The puzzle's uses, each started as the app starts it (PhotoEditor.openPuzzle) on pictures made
 * here, through the real screens; the loader runs on its worker threads and the host stand-ins
 * keep the media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    private static long taken = 1500000000000L;

    /**
     * An 80x40 JPEG in DCIM/Puzzle (or the folder the name gives), of one colour with its top-left
     * quarter in another, scanned into the store. Each picture is older than the one before, so
     * the grid lists them in the order they were made.
     */
    static String picture(String name, int color, int corner) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), (name.contains("/") ? "" : "DCIM/Puzzle/") + name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 40, 20);
        canvas.drawColor(corner);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        file.setLastModified(taken -= 60000);
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getPath()}, null, null);
        return file.getAbsolutePath();
    }

    /** Starts the activity the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the loader's workers and the main thread run until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static PuzzleSelectActivity openPuzzle(String... paths) {
        // As in a fresh app: no editor state kept from an earlier test (the states are static).
        PuzzleMessageHandler.clearEditorState();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditor.openPuzzle(main, new ArrayList<>(Arrays.asList(paths)), 12);
        return next(main, PuzzleSelectActivity.class);
    }

    static int pixel(ImageView view, float x, float y) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel((int) (x * (bitmap.getWidth() - 1)), (int) (y * (bitmap.getHeight() - 1)));
    }

    /** Whether the cell's picture is about the colour at (x, y), given as fractions. */
    static boolean shows(View cell, int color, float x, float y) {
        return near(pixel((ImageView) cell, x, y), color);
    }

    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    static ViewGroup table(Activity editor) {
        ViewGroup container = (ViewGroup) editor.findViewById(R.id.puzzle_table_container);
        return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY, long holdMillis) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static View item(Activity activity, int recyclerId, int position) {
        return item(activity.getWindow().getDecorView(), recyclerId, position);
    }

    static View item(View root, int recyclerId, int position) {
        RecyclerView recycler = (RecyclerView) root.findViewById(recyclerId);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws the screen frame by frame for a second, so that sliding views settle. */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static int count(Activity activity, int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    static boolean loaded(View cell) {
        return cell.getWidth() > 0 && ((ImageView) cell).getDrawable() instanceof CachedBitmapDrawable;
    }

    static PuzzleActivity startEditor(PuzzleSelectActivity select) throws Exception {
        select.findViewById(R.id.puzzle_select_start).performClick();
        final PuzzleActivity editor = next(select, PuzzleActivity.class);
        waitFor(() -> loaded(table(editor).getChildAt(table(editor).getChildCount() - 1)));
        return editor;
    }

    @Test
    public void selectPicksUpToNine() throws Exception {
        String[] paths = new String[9];
        for (int i = 0; i < 8; i++) {
            paths[i] = picture("p" + i, Color.RED, Color.RED);
        }
        paths[8] = picture("Pictures/Other/q", Color.BLUE, Color.BLUE);
        final PuzzleSelectActivity select = openPuzzle(paths[0]);
        TextView count = (TextView) select.findViewById(R.id.puzzle_select_count);
        assertEquals("1/9 chosen", count.getText().toString());
        waitFor(() -> count(select, R.id.puzzle_body_recycler) == 9 && count(select, R.id.puzzle_menu_recycler) == 3);

        // The drawer lists all pictures, then the folders; choosing one shows its pictures.
        select.findViewById(R.id.puzzle_menu).performClick();
        frames(select);
        DrawerLayout drawer = (DrawerLayout) select.findViewById(R.id.puzzle_drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        TextView other = (TextView) item(select, R.id.puzzle_menu_recycler, 2).findViewById(R.id.item_puzzle_menu_name);
        assertEquals("Other (1)", other.getText().toString());
        item(select, R.id.puzzle_menu_recycler, 2).performClick();
        waitFor(() -> count(select, R.id.puzzle_body_recycler) == 1);
        frames(select);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Other", ((TextView) select.findViewById(R.id.puzzle_title)).getText().toString());
        item(select, R.id.puzzle_menu_recycler, 1).performClick();
        waitFor(() -> count(select, R.id.puzzle_body_recycler) == 8);

        // Tapping pictures adds them up to nine; the tenth is refused with the tip.
        for (int i = 1; i < 9; i++) {
            item(select, R.id.puzzle_body_recycler, i % 8).performClick();
        }
        assertEquals("9/9 chosen", count.getText().toString());
        item(select, R.id.puzzle_body_recycler, 3).performClick();
        assertEquals("Up to 9 pictures can be chosen", ShadowToast.getTextOfLatestToast());
        assertEquals(9, count(select, R.id.puzzle_select_recycler));

        // The remove button takes one out of the strip.
        shadowOf(Looper.getMainLooper()).idle();
        item(select, R.id.puzzle_select_recycler, 8).findViewById(R.id.item_puzzle_bottom_remove).performClick();
        assertEquals("8/9 chosen", count.getText().toString());

        // The preview icon opens the pager on that picture; its select button adds it and closes.
        item(select, R.id.puzzle_body_recycler, 2).findViewById(R.id.item_puzzle_body_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, select.findViewById(R.id.puzzle_drawer_layout).getVisibility());
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        page.findViewById(R.id.item_puzzle_pager_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("9/9 chosen", count.getText().toString());
        assertEquals(null, pager.getParent());
        assertEquals(View.VISIBLE, select.findViewById(R.id.puzzle_drawer_layout).getVisibility());
    }

    @Test
    public void templateEditorLaysOutAndSwaps() throws Exception {
        PuzzleSelectActivity select = openPuzzle(picture("a", Color.RED, Color.RED), picture("b", Color.GREEN, Color.GREEN),
                picture("c", Color.BLUE, Color.BLUE));
        assertEquals("3/9 chosen", ((TextView) select.findViewById(R.id.puzzle_select_count)).getText().toString());
        final PuzzleActivity editor = startEditor(select);
        // The last used template (none yet: the first) is one row of three, in the chosen order.
        ViewGroup table = table(editor);
        assertEquals(3, table.getChildCount());
        assertTrue(shows(table.getChildAt(1), Color.GREEN, 0.5f, 0.5f));
        assertTrue(table.getChildAt(1).getLeft() > table.getChildAt(0).getRight());

        // Another template: a tall cell on the left, two on the right.
        item(editor, R.id.puzzle_template_recycler, 2).performClick();
        waitFor(() -> loaded(table(editor).getChildAt(2)));
        table = table(editor);
        assertEquals(table.getChildAt(1).getLeft(), table.getChildAt(2).getLeft());
        assertTrue(table.getChildAt(0).getHeight() > table.getChildAt(1).getHeight() * 3 / 2);

        // The stroke steps from thin to medium (5dp between the cells).
        TextView stroke = (TextView) editor.findViewById(R.id.puzzle_template_stroke);
        assertEquals("Thin", stroke.getText().toString());
        stroke.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Medium", stroke.getText().toString());
        assertEquals(5, table.getChildAt(0).getLeft());

        // A long press on the first cell, dragged onto the second, swaps them.
        View first = table.getChildAt(0), second = table.getChildAt(1);
        int secondTop = second.getTop();
        drag(table, first.getWidth() / 2, first.getHeight() / 2, second.getLeft() + 10, second.getTop() + 10, 800);
        assertEquals(secondTop, first.getTop());
        assertEquals(5, second.getLeft());

        // Dragging a cell's picture (without a long press) moves it inside the cell.
        drag(table, second.getWidth() / 2, second.getHeight() / 2, second.getWidth() / 2 + 30, second.getHeight() / 2, 0);
        float[] values = new float[9];
        ((PhotoView) second).getAttacher().getSuppMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 10);
        // Leaving the template mode and coming back keeps each picture's zoom and move.
        editor.findViewById(R.id.puzzle_editor_free).performClick();
        editor.findViewById(R.id.puzzle_editor_template).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((PhotoView) table(editor).getChildAt(1)).getAttacher().getSuppMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 10);
    }

    @Test
    public void photoMenuFlipsRotatesReplacesFilters() throws Exception {
        String c = picture("c", Color.YELLOW, Color.YELLOW), a = picture("a", Color.RED, Color.BLUE);
        PuzzleSelectActivity select = openPuzzle(a, picture("b", Color.GREEN, Color.GREEN));
        final PuzzleActivity editor = startEditor(select);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) editor.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        final View cell = table(editor).getChildAt(0);
        cell.performClick();
        assertTrue(cell.isSelected());
        View menu = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();

        // Flips and rotation: the blue quarter goes from the top left to the top right, the bottom
        // right, and turned a quarter clockwise, the bottom left of a picture now standing upright.
        menu.findViewById(R.id.puzzle_flip_horizontal).performClick();
        waitFor(() -> loaded(cell) && shows(cell, Color.BLUE, 0.75f, 0.25f));
        menu.findViewById(R.id.puzzle_flip_vertical).performClick();
        waitFor(() -> loaded(cell) && shows(cell, Color.BLUE, 0.75f, 0.75f));
        menu.findViewById(R.id.puzzle_rotate).performClick();
        waitFor(() -> loaded(cell) && shows(cell, Color.BLUE, 0.25f, 0.75f));
        assertEquals(80, ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap().getHeight());

        // Replace asks the select screen in pick mode for a picture, which takes this one's place in
        // the collage, unedited, and in the select screen's strip.
        menu.findViewById(R.id.puzzle_replace).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PuzzleSelectActivity.ACTION_PICK_IMAGE, pick.getAction());
        final PuzzleSelectActivity picker = Robolectric.buildActivity(PuzzleSelectActivity.class, pick).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.puzzle_select_recycler).getVisibility());
        waitFor(() -> count(picker, R.id.puzzle_body_recycler) == 3);
        item(picker, R.id.puzzle_body_recycler, 0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> loaded(cell) && shows(cell, Color.YELLOW, 0.5f, 0.5f));
        assertEquals(c, select.getPuzzleSelectController().getSelectImageHolder().getSelectImageAt(0));

        // A filter renders through OpenGL ES 2.0, which this host lacks: the load ends in the error
        // picture. The original (no filter) shows the photo again.
        item(menu, R.id.puzzle_popup_menu_recycler, 1).performClick();
        waitFor(() -> !loaded(cell) && shows(cell, 0xffff8a80, 0.5f, 0.5f));
        item(menu, R.id.puzzle_popup_menu_recycler, 0).performClick();
        waitFor(() -> loaded(cell) && shows(cell, Color.YELLOW, 0.5f, 0.5f));

        menu.findViewById(R.id.puzzle_hide).performClick();
        assertFalse(cell.isSelected());
    }

    /** A filter's cache key follows its shaders: other shaders, another key; the same filter again, the same key. */
    @Test
    public void filterKeysFollowTheShaders() {
        String vertex = GPUImageFilter.NO_FILTER_VERTEX_SHADER;
        assertNotEquals(new GpuFilterTransformation(new GPUImageFilter(vertex, "a")).key(),
                new GpuFilterTransformation(new GPUImageFilter(vertex, "b")).key());
        assertEquals(new GpuFilterTransformation(MagicFilterFactory.getFilter(2, null)).key(),
                new GpuFilterTransformation(MagicFilterFactory.getFilter(2, null)).key());
    }

    /** Whether the sticker view shows about the colour at (x, y), as drawn with its handles. */
    static boolean draws(StickerView view, int color, double x, double y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return near(bitmap.getPixel((int) x, (int) y), color);
    }

    @Test
    public void freeEditorMovesScalesRotatesDeletes() throws Exception {
        PuzzleSelectActivity select = openPuzzle(picture("a", Color.RED, Color.RED));
        final PuzzleActivity editor = startEditor(select);
        editor.findViewById(R.id.puzzle_editor_free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final StickerView stickers = (StickerView) ((ViewGroup) editor.findViewById(R.id.puzzle_free_container)).getChildAt(0);
        // One photo: a sticker of 0.8 of the view's short side, upright in the middle, on skin 0.
        final float s = Math.round(0.8f * Math.min(stickers.getWidth(), stickers.getHeight()));
        final float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f - s / 4;
        waitFor(() -> draws(stickers, Color.RED, x, y + s / 4) && !draws(stickers, Color.BLACK, 2, 2));
        final int skin = stickers.getStickerBitmap().getPixel(2, 2);

        // Another skin from the list, which is remembered once shown; then the user's own picture.
        item(editor, R.id.puzzle_free_recycler, 2).performClick();
        waitFor(() -> !draws(stickers, skin, 2, 2));
        assertEquals("puzzle/free/skin/skin_1.png", editor.getPuzzleSharedPreference().getFreeSkinPath());
        item(editor, R.id.puzzle_free_recycler, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PuzzleActivity.REQUEST_PICK_SKIN, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture("c", Color.YELLOW, Color.YELLOW)))));
        waitFor(() -> draws(stickers, Color.YELLOW, 2, 2));

        // Moved up by a quarter of its side, its bottom edge leaves (x, y + 0.4s).
        drag(stickers, x, y + s / 4, x, y, 0);
        assertFalse(draws(stickers, Color.RED, x, y + 0.65 * s));
        // The scale handle (right-bottom) pulled out by a fifth makes it 1.2 times as large.
        assertFalse(draws(stickers, Color.RED, x, y + 0.55 * s));
        drag(stickers, x + s / 2, y + s / 2, x + 0.6f * s, y + 0.6f * s, 0);
        assertTrue(draws(stickers, Color.RED, x, y + 0.55 * s));
        // The rotate handle (right-top) turned by 45 degrees about the centre turns it, corner out.
        assertTrue(draws(stickers, Color.RED, x + 0.5 * s, y + 0.5 * s));
        drag(stickers, x + 0.6f * s, y - 0.6f * s, x + 0.85f * s, y, 0);
        assertFalse(draws(stickers, Color.RED, x + 0.5 * s, y + 0.5 * s));

        // A tap opens the photo menu; the delete handle (left-top, now straight up) removes the
        // photo from the collage and from the select screen's strip.
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, MotionEvent.ACTION_UP, x, y);
        assertTrue(shadowOf(editor.getApplication()).getLatestPopupWindow().isShowing());
        touch(stickers, MotionEvent.ACTION_DOWN, x, y - 0.85f * s);
        touch(stickers, MotionEvent.ACTION_UP, x, y - 0.85f * s);
        assertFalse(draws(stickers, Color.RED, x, y));
        assertEquals("0/9 chosen", ((TextView) select.findViewById(R.id.puzzle_select_count)).getText().toString());
        assertFalse(editor.findViewById(R.id.puzzle_save).isEnabled());
    }

    @Test
    public void saveShareExit() throws Exception {
        PuzzleSelectActivity select = openPuzzle(picture("a", Color.RED, Color.RED), picture("b", Color.GREEN, Color.GREEN));
        final PuzzleActivity editor = startEditor(select);
        ViewGroup table = table(editor);
        editor.findViewById(R.id.puzzle_save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        // A PNG of the collage as shown, in the pictures folder and in the store.
        Intent open = shadowOf(editor).peekNextStartedActivity();
        String path = open.getStringExtra("path");
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM/Pictures").getPath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(table.getWidth(), saved.getWidth());
        assertTrue(near(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2), Color.RED));
        assertTrue(near(saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2), Color.GREEN));
        Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{path}, null);
        assertEquals(1, row.getCount());
        row.close();

        // The share screen shows it and hands it to a share target.
        Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "org.example.share.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(send, target);
        final PuzzleShareActivity share = next(editor, PuzzleShareActivity.class);
        waitFor(() -> ((ImageView) share.findViewById(R.id.puzzle_share_image)).getDrawable() instanceof CachedBitmapDrawable);
        item(share, R.id.puzzle_popup_share_recycler, 0).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("org.example.share.Send", sent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Exit ends the puzzle: the select screen returns the collage to the screen that opened it.
        share.findViewById(R.id.puzzle_exit).performClick();
        assertTrue(share.isFinishing() && editor.isFinishing() && select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(Uri.fromFile(new File(path)), shadowOf(select).getResultIntent().getData());
    }

    /** A media scanner that never answers. */
    @Implements(MediaScannerConnection.class)
    public static class SilentScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
        }
    }

    @Test
    @Config(shadows = SilentScanner.class)
    public void saveWhenTheScannerNeverAnswers() throws Exception {
        final PuzzleActivity editor = startEditor(openPuzzle(picture("a", Color.RED, Color.RED)));
        editor.findViewById(R.id.puzzle_save).performClick();
        Thread.sleep(5000);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertTrue(new File(shadowOf(editor).peekNextStartedActivity().getStringExtra("path")).isFile());
    }

    /** Every photo count from 1 to 9 has its templates (each cell once in its grid) and free layout. */
    @Test
    public void templatesAndFreeLayoutsFitEveryPhotoCount() {
        Context context = RuntimeEnvironment.getApplication();
        for (int n = 1; n <= 9; n++) {
            assertTrue(FreeParser.parseXml(context, FreeParser.getXmlPath(n)).size() >= n);
            for (int i = 0; i < TableParser.getTemplateCount(n); i++) {
                Table table = TableParser.parseXml(context, TableParser.getXmlPath(n, i));
                int area = 0;
                for (TableLayout.LayoutParams cell : table.getCells()) {
                    assertTrue(cell.row + cell.rowSpan <= table.getRowCount() && cell.column + cell.columnSpan <= table.getColumnCount());
                    area += cell.rowSpan * cell.columnSpan;
                }
                assertEquals(table.getRowCount() * table.getColumnCount(), area);
                assertTrue(n == 1 || table.getCells().size() == n);
            }
        }
    }
}
