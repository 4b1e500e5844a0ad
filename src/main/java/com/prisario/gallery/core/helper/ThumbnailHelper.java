/*
 * Loads media thumbnails through the ImageLoader singleton, sized from the device screen.
 * buildRequest is the one place requests are made: it applies the size for a mode, picks the
 * loader type and error drawable by whether the item is an image, and keys the request on the file
 * path. display, load and getThumbnail call it directly, and preload calls it through load.
 * initLoader must run before any load, and removeSizeCache evicts entries cached at the
 * full-screen size.
 */
package com.prisario.gallery.core.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.belnovex.photo.os11.album.R;
import com.prisario.common.entity.MediaEntity;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.LoadOptions;
import com.lb.library.image.LoadRequest;
import com.lb.library.image.queue.QueueType;

import java.util.List;

public final class ThumbnailHelper {
    private static final int shortSide;
    private static final int longSide;

    static {
        // Read once at class load from the system resources; taking min and max makes both sides
        // independent of orientation, so 1080x1920 and 1920x1080 both give 1080 and 1920.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    }


    public static Bitmap getThumbnail(MediaEntity item, int mode) {
        // Synchronous, so the caller blocks until the loader returns the bitmap.
        return ImageLoader.getInstance().loadSync(buildRequest(item, mode));
    }

    /**
     * The body is empty; calling it still runs the static block above if the class is not yet
     * initialised.
     */
    public static void init() {
    }

    public static void initLoader(Context context) {
        ImageLoader.getInstance().init(
                context,
                new LoadOptions()
                        .setQueueType(QueueType.FIFO)
                        .enableDiskCache()
                        .resetThreadPoolSize()
                        .disableDecoderLogging()
        );
    }

    public static void display(ImageView imageView, MediaEntity item, int mode) {
        LoadRequest request = buildRequest(item, mode);
        // Full-screen display clears the error resource id that buildRequest set.
        if (mode == 2) {
            request.errorResId = 0;
        }
        ImageLoader.getInstance().display(imageView, request);
    }

    // mode 0: small grid cell, mode 1: half of the short side, otherwise full screen
    private static void applySize(LoadRequest request, int mode) {
        if (mode == 0) {
            // Integer division: a 1080-pixel short side gives 2160 / 7 = 308.
            int size = shortSide * 2 / 7;
            request.width = size;
            request.height = size;
        } else if (mode == 1) {
            int size = shortSide / 2;
            request.width = size;
            request.height = size;
        } else {
            request.width = shortSide;
            request.height = longSide;
            request.showPlaceholder = false;
        }
    }

    public static void preload(List list) {
        // Each entry is cast to MediaEntity and loaded synchronously at grid size, one after
        // another; any other element type throws ClassCastException.
        for (Object obj : list) {
            MediaEntity item = (MediaEntity) obj;
            load(item, 0);
        }
    }

    // Removes cached entries whose key starts with the full-screen size
    public static void removeSizeCache() {
        LoadRequest request = new LoadRequest();
        applySize(request, 2);
        // Width digits followed directly by height digits with no separator, so 1080 by 1920 gives
        // the prefix "10801920".
        String prefix = "" + request.width + request.height;
        ImageLoader.getInstance().removeCache(new PrefixCacheFilter(prefix), true);
    }

    public static void load(MediaEntity item, int mode) {
        ImageLoader.getInstance().loadSync(buildRequest(item, mode));
    }

    private static LoadRequest buildRequest(MediaEntity item, int mode) {
        LoadRequest request = new LoadRequest();
        applySize(request, mode);
        // Images use loader type 0 with the grid default drawable; anything else uses type 2 with
        // the video default drawable.
        if (item.isImage()) {
            request.loaderType = 0;
            request.errorResId = R.drawable.gridview_item_default;
        } else {
            request.loaderType = 2;
            request.errorResId = R.drawable.gridview_video_default;
        }
        request.scheme = "file";
        // The item's file path becomes the request's extra key.
        request.extraKey = item.getData();
        request.showPlaceholder = true;
        request.config = Bitmap.Config.ARGB_8888;
        request.noCache = true;
        request.exifRotationEnabled = false;
        // Rotation comes from the item, with EXIF-based rotation turned off.
        request.rotation = item.getRotation();
        return request;
    }
}
