/*
 * Drives the image loader's singleton under Robolectric with native graphics and a paused main
 * looper, so results reach views only when a test idles the looper, as shown() does. Helpers build
 * two request shapes: a gallery one sized to a grid cell or to the full screen, and a puzzle one
 * square on the short side. Other helpers write solid-colour pictures to external storage and
 * check a centre pixel's colour. Each test calls init first, and the tests rely on a new init
 * starting with an empty memory cache while the disk cache persists across loaders.
 */
package com.lb.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.lb.library.CancelCheck;
import com.lb.library.RemovalFilter;
import com.lb.library.image.cache.CachedBitmapDrawable;
import com.lb.library.image.queue.QueueType;
import com.lb.library.image.transform.BitmapTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The loader driven as the gallery (ThumbnailHelper) and the puzzle (ImageHelper) drive it; their
 * requests are built here field by field as those helpers build them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageLoaderTest {
    /**
     * A platform drawable used as the error image; the fallback test compares its intrinsic width
     * with what loadSync returns, and requests that must yield null on failure set errorResId to 0
     * instead.
     */
    private static final int ERROR_ID = android.R.drawable.ic_menu_gallery;
    private final Application app = RuntimeEnvironment.getApplication();
    private final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    /**
     * The shorter side sizes grid cells and the width of full-screen requests; the longer side
     * gives their height, whatever the screen's orientation.
     */
    private final int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    private final int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);

    /** As ThumbnailHelper.initLoader. */
    private static void initGallery() {
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication(), new LoadOptions()
                .setQueueType(QueueType.FIFO).enableDiskCache().resetThreadPoolSize().disableDecoderLogging());
    }

    /** As ThumbnailHelper.buildRequest and applySize: mode 0 grid cell, otherwise full screen. */
    private LoadRequest gallery(String path, boolean image, int mode, int rotation) {
        LoadRequest request = new LoadRequest();
        // Grid cells are two sevenths of the short side in both directions, in integer math: for
        // example, a 320 px side gives 640 / 7 = 91.
        request.width = mode == 0 ? shortSide * 2 / 7 : shortSide;
        request.height = mode == 0 ? shortSide * 2 / 7 : longSide;
        // Type 0 for pictures and 2 for videos, which is how the video test gets its thumbnail.
        request.loaderType = image ? 0 : 2;
        request.errorResId = ERROR_ID;
        request.scheme = "file";
        request.extraKey = path;
        request.showPlaceholder = true;
        request.config = Bitmap.Config.ARGB_8888;
        request.noCache = true;
        // EXIF rotation is off, so any turn comes only from the rotation field, as the full-screen
        // test's 90 degrees shows.
        request.exifRotationEnabled = false;
        request.rotation = rotation;
        return request;
    }

    /** As ImageHelper.getInfo, then loadPhoto (square of the short side, "PUZZLE" prefix). */
    private LoadRequest puzzlePhoto(String url, BitmapTransformation transformation) {
        LoadRequest info = new LoadRequest();
        info.extraKey = url;
        // Absolute paths load as files and anything else from assets, so
        // images/android-logo-mask.png below resolves among the assets.
        info.scheme = url.startsWith("/") ? "file" : "assets";
        info.loaderType = 0;
        info.noCache = true;
        info.config = Bitmap.Config.ARGB_8888;
        info.errorResId = ERROR_ID;
        info.width = info.height = shortSide;
        info.prefix = "PUZZLE";
        info.transformation = transformation;
        info.showPlaceholder = false;
        return info;
    }

    /** Turns the bitmap by 90 degrees per turn, as GpuFilterTransformation does with no filter. */
    static final class Turn extends BitmapTransformation {
        /**
         * The number of quarter turns; it is also part of key(), so each count is cached apart.
         */
        final int turns;

        Turn(int turns) {
            this.turns = turns;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            Matrix matrix = new Matrix();
            // A quarter turn swaps the sides: Turn(1) makes the 40 x 20 picture 20 x 40, while
            // Turn(2) keeps it 40 x 20, upside down.
            matrix.postRotate(90 * turns);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public String key() {
            // Distinct for each turn count, so Turn1 and Turn2 loads of the same file never share
            // an entry; the view's tag carries this key.
            return "Turn" + turns;
        }
    }

    /**
     * Writes a solid picture under DCIM, as PNG when the name ends in .png and as JPEG otherwise,
     * and returns its path for file requests.
     */
    private static String picture(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file.getPath();
    }

    /** Lets the workers run and the main looper deliver, until the view shows a loaded bitmap. */
    private static Bitmap shown(ImageView view) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds. Sleeping lets the worker threads
        // decode, idling delivers their result on the paused main looper, and a
        // CachedBitmapDrawable marks the loaded bitmap as opposed to the placeholder.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof CachedBitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertColor(int expected, Bitmap bitmap) {
        // Only the centre pixel's red and blue are compared, within 16, which is enough to tell
        // the red, green and blue test pictures apart after JPEG shifts them.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 16);
    }

    @Test
    public void displaysPictureAtGridAndFullScreenSizeThenFromMemory() throws Exception {
        initGallery();
        String path = picture("a.jpg", 400, 300, Color.RED);
        ImageView grid = new ImageView(app);
        ImageLoader.getInstance().display(grid, gallery(path, true, 0, 0));
        // Sampling by 4 would give 100 x 75, and 75 falls below the 91 px cell, so 2 is the
        // largest step that keeps both sides at least the cell's size.
        Bitmap small = shown(grid);
        // Sampled by 2 down to the grid cell (91 px on the default screen), not below it.
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
        assertColor(Color.RED, small);

        ImageView full = new ImageView(app);
        LoadRequest page = gallery(path, true, 2, 90);
        // With errorResId at 0, a failed load shows no fallback image, so the sizes below can only
        // come from the picture.
        page.errorResId = 0;
        ImageLoader.getInstance().display(full, page);
        Bitmap large = shown(full);
        // Full size, turned by the media store orientation.
        assertEquals(300, large.getWidth());
        assertEquals(400, large.getHeight());

        ImageView again = new ImageView(app);
        ImageLoader.getInstance().display(again, gallery(path, true, 0, 0));
        // The key is the same as the first grid request's, so display answers at once from memory
        // with the very same bitmap object, without the looper being idled.
        assertSame(small, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }

    @Test
    public void loadCancelledBeforeTheTurnCachesNothing() throws Exception {
        // A loader built directly with the disk cache on, outside the singleton.
        LoadOptions options = new LoadOptions().enableDiskCache();
        LoadRequest page = gallery(picture("d.jpg", 400, 300, Color.RED), true, 2, 90);
        // The view is rebound once the picture is decoded (the decoder's own check passes).
        CancelCheck late = new CancelCheck() {
            int checks;

            @Override
            public boolean isCancelled() {
                // The first check returns false and every later one true: checks becomes 1, then
                // 2, and 2 > 1.
                return ++checks > 1;
            }
        };
        BitmapLoader loader = new BitmapLoader(app, options);
        // This load is abandoned after decoding, and its result is ignored.
        loader.load(page, late, false);
        // Later loads, from disk (a new loader) and from memory, get the picture turned.
        assertEquals(300, new BitmapLoader(app, options).load(page, null, false).getWidth());
        // A width of 300 from both means that neither cache kept the unturned 400 px decode from
        // the cancelled load.
        assertEquals(300, loader.load(page, null, false).getWidth());
    }

    @Test
    public void loadsVideoThumbnail() throws Exception {
        initGallery();
        // No MP4 is made: Robolectric's media retriever serves this frame for the path.
        String path = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").getPath();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // Metadata matching the 64 x 48 frame, with a zero duration.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        // As ThumbnailHelper.getThumbnail for a video item.
        Bitmap thumbnail = ImageLoader.getInstance().loadSync(gallery(path, false, 0, 0));
        assertEquals(64, thumbnail.getWidth());
        assertColor(Color.BLUE, thumbnail);
    }

    @Test
    public void loadsAssetAndFallsBackToErrorDrawable() throws Exception {
        // A plain init, with no disk cache and the default queue.
        ImageLoader.getInstance().init(app, new LoadOptions());
        ImageView skin = new ImageView(app);
        // A picture among the assets the system shares with every app (PNG, 512 x 512).
        ImageLoader.getInstance().display(skin, puzzlePhoto("images/android-logo-mask.png", null));
        assertEquals(512, shown(skin).getWidth());

        // /missing.jpg does not exist, and ERROR_ID is set, so the result is the error drawable as
        // a bitmap of its intrinsic width, not null.
        Bitmap fallback = ImageLoader.getInstance().loadSync(gallery("/missing.jpg", true, 0, 0));
        assertEquals(app.getDrawable(ERROR_ID).getIntrinsicWidth(), fallback.getWidth());
    }

    @Test
    public void appliesTransformationThatIsPartOfTheKey() throws Exception {
        ImageLoader.getInstance().init(app, new LoadOptions());
        String path = picture("p.png", 40, 20, Color.GREEN);
        ImageView photo = new ImageView(app);
        ImageLoader.getInstance().display(photo, puzzlePhoto(path, new Turn(1)));
        Bitmap turned = shown(photo);
        assertEquals(20, turned.getWidth());
        // The view's tag carries the request's key, which includes the transformation's key.
        assertTrue(photo.getTag().toString().contains("Turn1"));

        // Clears the drawable so that shown() waits for the Turn(2) result instead of returning
        // the old CachedBitmapDrawable at once.
        photo.setImageDrawable(null);
        ImageLoader.getInstance().display(photo, puzzlePhoto(path, new Turn(2)));
        // Two quarter turns give back the 40 px width, which shows that the Turn1 entry was not
        // reused.
        assertEquals(40, shown(photo).getWidth());
    }

    @Test
    public void removesByKeyPrefixAndByCacheFilter() throws Exception {
        initGallery();
        String path = picture("b.jpg", 100, 80, Color.RED);
        LoadRequest page = gallery(path, true, 2, 0);
        LoadRequest cell = gallery(path, true, 0, 0);
        // errorResId 0 makes a load that finds nothing return null, which the asserts below use to
        // see what the caches still hold.
        page.errorResId = cell.errorResId = 0;
        ImageLoader.getInstance().loadSync(page);
        ImageLoader.getInstance().loadSync(cell);
        // With the source file deleted, every later success has to come from a cache.
        assertTrue(new File(path).delete());
        // A new loader has an empty memory cache; the disk cache finds its keys again.
        initGallery();
        assertNotNull(ImageLoader.getInstance().loadSync(page));
        // As ThumbnailHelper.removeSizeCache (PrefixCacheFilter), memory and disk.
        final String prefix = "" + shortSide + longSide;
        ImageLoader.getInstance().removeCache(new RemovalFilter() {
            @Override
            public boolean canRemove(Object key) {
                return ((String) key).startsWith(prefix);
            }
        }, true);
        assertNull(ImageLoader.getInstance().loadSync(page));
        assertNotNull(ImageLoader.getInstance().loadSync(cell));

        // As ImageHelper.releasePuzzleImage: only the entries stored with the transformation go.
        ImageLoader.getInstance().init(app, new LoadOptions());
        String photo = picture("c.png", 30, 10, Color.BLUE);
        LoadRequest turned = puzzlePhoto(photo, new Turn(1));
        LoadRequest plain = puzzlePhoto(photo, null);
        turned.errorResId = plain.errorResId = 0;
        ImageLoader.getInstance().loadSync(turned);
        ImageLoader.getInstance().loadSync(plain);
        assertTrue(new File(photo).delete());
        ImageLoader.getInstance().removeCache(new CacheFilter() {
            public boolean onFilter(ImageCache cache) {
                // The entry's tag holds the request's transformation, so only the Turn(1) load
                // matches; the plain load has none.
                return cache.tag instanceof Turn;
            }
        }, false);
        assertNull(ImageLoader.getInstance().loadSync(turned));
        assertNotNull(ImageLoader.getInstance().loadSync(plain));
    }
}
