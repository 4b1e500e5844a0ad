/*
 * Turns a LoadRequest into a Bitmap by checking a memory cache, then an optional disk cache, then
 * decoding. The constructor sizes both caches from LoadOptions or from device memory and storage.
 * load looks up the key built by request.toString() and writes decoded bitmaps back to both
 * caches. Decoding uses the request's own decoder if it has one; otherwise it uses a shared
 * decoder picked by loader type and scheme, then applies rotation and any transformation.
 */
package com.lb.library.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lb.library.CancelCheck;
import com.lb.library.FileUtils;
import com.lb.library.LibraryConfig;
import com.lb.library.image.decoder.AssetsDecoder;
import com.lb.library.image.decoder.ContentDecoder;
import com.lb.library.image.decoder.Decoder;
import com.lb.library.image.decoder.FileDecoder;
import com.lb.library.image.decoder.NetDecoder;
import com.lb.library.image.decoder.DrawableDecoder;
import com.lb.library.image.decoder.ResizedFileDecoder;
import com.lb.library.image.decoder.ThumbnailDecoder;
import com.lb.library.image.decoder.VideoDecoder;
import com.lb.library.image.cache.ImageCache;
import com.lb.library.image.transform.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {

    /**
     * Shared by all instances. Keys come from buildKey, such as "1-file" for ResizedFileDecoder,
     * and a pair missing from this map decodes to null.
     */
    private static final Map decoderMap;
    private Context context;
    private ImageCache cache;

    static {
        // Init decoder.
        decoderMap = new HashMap();
        decoderMap.put(buildKey(0, "file"), new FileDecoder());
        decoderMap.put(buildKey(0, "assets"), new AssetsDecoder());
        decoderMap.put(buildKey(2, "file"), new ThumbnailDecoder());
        decoderMap.put(buildKey(1, "file"), new ResizedFileDecoder());
        decoderMap.put(buildKey(0, "net"), new NetDecoder());
        decoderMap.put(buildKey(0, "drawable"), new DrawableDecoder());
        decoderMap.put(buildKey(3, "file"), new VideoDecoder());
        decoderMap.put(buildKey(0, "content"), new ContentDecoder());
    }

    public BitmapLoader(Context context, LoadOptions options) {
        this.context = context;

        int cacheSize = options.getCacheSize();
        // The default size of cache is 1/16 of application memory.
        if (cacheSize <= 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = activityManager.getMemoryClass();
            // memClass is in megabytes: 64 gives 67,108,864 bytes and a 4 MB cache after the
            // division below. A class under 2 is raised to 2 MB, which gives 128 KB.
            int defaultCacheSize = 1024 * 1024 * memClass;
            defaultCacheSize = Math.max(1024 * 1024 * 2, defaultCacheSize);

            cacheSize = defaultCacheSize / 16;
        }

        // The default size of disk cache is 1/64 of the external storage, at least 100 MB
        long diskCacheSize = 0;
        String diskCacheDir = null;
        if (options.isDiskCacheEnabled()) {
            diskCacheSize = options.getDiskCacheSize();
            if (diskCacheSize <= 0) {
                String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // For example, 32 GB of storage gives 512 MB, while 4 GB gives 64 MB and is raised
                // to 100 MB.
                diskCacheSize = Math.max(1024 * 1024 * 100L, FileUtils.getStorageStats(cachePath).totalBytes / 64L);
            }

            diskCacheDir = options.getDiskCacheDir();
            if (diskCacheDir == null) {
                diskCacheDir = getDiskCacheDir(context);
            }
        }

        String cacheName = LibraryConfig.getCacheName(context);
        this.cache = new ImageCache(cacheSize, diskCacheSize, diskCacheDir, cacheName);
    }

    /**
     * A null stopper is replaced, so the cancellation checks below never see null. A decoder set
     * on the request is used alone, and its result skips rotation, transformation and the cancel
     * check. An OutOfMemoryError in any step yields null instead of propagating.
     */
    private static Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        if (stopper == null) {
            stopper = new CancelCheck();
        }

        Bitmap result = null;
        try {
            if (request.decoder != null) {
                result = request.decoder.decode(context, request, stopper);
            } else {
                Decoder decoder = (Decoder) decoderMap.get(buildKey(request.loaderType, request.scheme));
                if (decoder != null) {
                    result = decoder.decode(context, request, stopper);
                }

                // Rotation and transformation are skipped once cancelled, and a bitmap that missed
                // them is not returned, so it is never cached under the request's key.
                if (!stopper.isCancelled()) {
                    if (result != null)
                        result = Decoder.applyRotation(result, request);
                }

                if (!stopper.isCancelled()) {
                    Transformation trans = request.transformation;
                    if ((trans != null) && (result != null)) {
                        result = trans.transform(result);
                    }
                } else {
                    result = null;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Formats the int and the scheme with a dash, so 0 and "net" give "0-net". The static block
     * and decode must build keys this same way to match.
     */
    private static String buildKey(int loaderType, String scheme) {
        return String.format("%s-%s", loaderType, scheme);
    }

    /**
     * Prefers the app's external cache directory. If that is null or does not exist, it builds a
     * path of the same shape under external storage. The result always ends in "/image_cache/".
     */
    public static String getDiskCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            cacheDir = new File(cachePath + "/Android/data/" + context.getPackageName() + "/cache");
        }

        return cacheDir.getAbsolutePath() + "/image_cache/";
    }

    /**
     * Load bitmap from the memory cache, the disk cache or its decoder.
     * With cacheOnly only the memory cache is looked at.
     */
    public final Bitmap load(LoadRequest request, CancelCheck stopper, boolean cacheOnly) {
        // The key is the full request string, so requests that differ in size, config, rotation,
        // transformation or extraKey are cached separately.
        String key = request.toString();
        Bitmap result = this.cache.getFromMemory(key);
        // With cacheOnly, a memory miss returns null at once and nothing is written back.
        if (!cacheOnly) {
            if (result == null) {
                result = this.cache.getFromDisk(key);
            }

            if (result == null) {
                result = decode(context, request, stopper);
                if (result != null) {
                    // A freshly decoded bitmap goes to disk first. A disk hit is not written to
                    // disk again; it is only promoted to memory below.
                    this.cache.putToDisk(key, result);
                }
            }

            if (result != null) {
                this.cache.putToMemory(key, result, request.transformation);
            }
        }

        return result;
    }

    public final ImageCache getCache() {
        return cache;
    }
}
