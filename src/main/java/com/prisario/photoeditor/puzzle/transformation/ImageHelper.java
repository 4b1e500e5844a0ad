/*
 * Static helpers that build image loader requests for puzzle photos, skins and thumbnails. Each
 * request starts from getInfo and is then sized from the screen. The screen size is read once from
 * the system display metrics and does not depend on orientation: width is the shorter side and
 * height the longer. Photo and skin loads carry the "PUZZLE" prefix. releasePuzzleImage drops the
 * cached entries whose tag is a GpuFilterTransformation.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.image.CacheFilter;
import com.lb.library.image.ImageCache;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.LoadRequest;
import com.lb.library.image.OnLoadedListener;
import com.lb.library.image.transform.BitmapTransformation;

public class ImageHelper {
    private static final int SCREEN_HEIGHT;
    private static final int SCREEN_WIDTH;
    private static final String FLAG_PUZZLE = "PUZZLE";

    static {
        // These values are read when the class loads. A 1080x1920 display held in landscape
        // (1920x1080) still gives SCREEN_WIDTH 1080 and SCREEN_HEIGHT 1920.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        SCREEN_WIDTH = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        SCREEN_HEIGHT = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Every request starts with caching off, ARGB_8888, puzzle_error as the error image and the
     * placeholder on. Callers then set the size and may turn the placeholder off.
     */
    private static LoadRequest getInfo(String url) {
        LoadRequest request = new LoadRequest();
        request.extraKey = url;
        // Absolute paths are read from the file system, anything else from assets
        if (url.startsWith("/")) {
            request.scheme = "file";
        } else {
            request.scheme = "assets";
        }
        request.loaderType = 0;
        request.noCache = true;
        request.config = Bitmap.Config.ARGB_8888;
        request.errorResId = R.drawable.puzzle_error;
        request.showPlaceholder = true;
        return request;
    }

    public static void loadDrawable(ImageView imageView, int resId) {
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    /**
     * Photos are requested as a square of the shorter screen side, for example 1080x1080 on a
     * 1080x1920 screen. They pass through the given transformation.
     */
    public static void loadPhoto(ImageTarget imageTarget, String url, BitmapTransformation transformation) {
        LoadRequest info = getInfo(url);
        info.width = SCREEN_WIDTH;
        info.height = SCREEN_WIDTH;
        info.prefix = FLAG_PUZZLE;
        info.transformation = transformation;
        info.showPlaceholder = false;
        ImageLoader.getInstance().display(imageTarget, info);
    }

    public static void loadSkin(ImageView imageView, String url, OnLoadedListener callback) {
        LoadRequest info = getInfo(url);
        info.width = SCREEN_WIDTH;
        info.height = SCREEN_HEIGHT;
        info.prefix = FLAG_PUZZLE;
        info.showPlaceholder = false;
        info.callback = callback;
        ImageLoader.getInstance().display(imageView, info);
    }

    /**
     * Builds the same request as the ImageView overload, but the result lands on the sticker
     * view's skin through a StickerBackgroundTarget.
     */
    public static void loadSkin(StickerView stickerView, String url, OnLoadedListener callback) {
        LoadRequest info = getInfo(url);
        info.width = SCREEN_WIDTH;
        info.height = SCREEN_HEIGHT;
        info.prefix = FLAG_PUZZLE;
        info.showPlaceholder = false;
        info.callback = callback;
        ImageLoader.getInstance().display(new StickerBackgroundTarget(stickerView), info);
    }

    public static void loadSkinThumbnail(ImageView imageView, String url) {
        LoadRequest info = getInfo(url);
        // Thumbnails are two sevenths of the shorter side. Integer division truncates: 1080 gives
        // 2160/7 = 308.
        info.width = (SCREEN_WIDTH * 2) / 7;
        info.height = (SCREEN_WIDTH * 2) / 7;
        info.showPlaceholder = false;
        ImageLoader.getInstance().display(imageView, info);
    }

    /**
     * Unlike loadSkinThumbnail, this keeps the placeholder that getInfo turns on. Neither
     * thumbnail loader sets the PUZZLE prefix.
     */
    public static void loadThumbnail(ImageView imageView, String url) {
        LoadRequest info = getInfo(url);
        info.width = (SCREEN_WIDTH * 2) / 7;
        info.height = (SCREEN_WIDTH * 2) / 7;
        ImageLoader.getInstance().display(imageView, info);
    }

    public static void releasePuzzleImage() {
        ImageLoader.getInstance().removeCache(new CacheFilter() {
            public boolean onFilter(ImageCache cache) {
                return cache.tag instanceof GpuFilterTransformation;
            }
        }, false);
    }
}
