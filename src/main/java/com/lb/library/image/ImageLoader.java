/*
 * Process-wide entry point that loads bitmaps either synchronously or into an ImageTarget on a
 * thread pool. init must run first, since it creates the BitmapLoader and executor that every
 * other method uses. display checks the memory cache on the calling thread. On a miss it queues a
 * LoadRunnable that LoadDispatcher can cancel and that posts its result back to the main thread.
 */
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lb.library.CancelCheck;
import com.lb.library.RemovalFilter;
import com.lb.library.image.decoder.Decoder;

import java.util.concurrent.Executor;

public class ImageLoader {

    private static ImageLoader instance;
    private BitmapLoader engine;
    private Executor executor;

    private ImageLoader() {
    }

    /**
     * Lazily creates the single instance, locking on the class only while the field is still null.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread. The net scheme gets a stopper that is already cancelled, so
     * unless the request has its own decoder, only the memory or disk cache can supply that image.
     * If loading fails and errorResId is set, the loop retries once with a drawable request for
     * that resource; its errorResId of 0 ends the loop on the second pass.
     */
    public final Bitmap loadSync(LoadRequest request) {
        Bitmap bitmap;
        while (true) {
            CancelCheck stopper = new CancelCheck();
            if ("net".equals(request.scheme)) {
                stopper.cancel();
            }

            bitmap = engine.load(request, stopper, false);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = null;
            }

            if (bitmap != null || request.errorResId == 0) {
                break;
            }

            LoadRequest newRequest = request.copy();
            newRequest.scheme = "drawable";
            newRequest.extraKey = String.valueOf(request.errorResId);
            newRequest.errorResId = 0;
            newRequest.rotation = 0;
            newRequest.exifRotation = 0;
            newRequest.executor = null;
            newRequest.loaderType = 0;
            // The fallback gets its own key: the drawable scheme, the resource id as extraKey,
            // sizes of -1 and rotations of 0.
            newRequest.width = newRequest.height = -1;
            request = newRequest;
        }

        return bitmap;
    }

    public final void init(Context context, LoadOptions options) {
        if (options == null) {
            options = new LoadOptions();
        }

        engine = new BitmapLoader(context, options);
        executor = new LoadExecutor(options.getThreadPoolSize(), options.getQueueType());
        Decoder.loggingEnabled = options.isDecoderLoggingEnabled();
    }

    public final void display(ImageView imageView, LoadRequest request) {
        display(new ImageViewTarget(imageView), request);
    }

    public final void removeCache(RemovalFilter filter, boolean removeDiskCache) {
        engine.getCache().remove(filter, removeDiskCache);
    }

    /**
     * to display the image
     */
    public final void display(ImageTarget target, final LoadRequest request) {
        // Tags hold request keys. An equal key means this request is already shown or in flight,
        // so nothing is done. A different key cancels the pending runnables still loading the old
        // one.
        Object tag = target.getTag();
        if (tag != null) {
            if (!request.toString().equals(tag.toString())) {
                LoadDispatcher.cancelMatching(new TagFilter(tag));
            } else {
                return;
            }
        }

        Bitmap result;
        LoadDispatcher dispatcher = new LoadDispatcher(target, request);
        // Memory-only lookup on the calling thread; a hit is shown through beginLoad without
        // queuing a task.
        result = this.engine.load(request, null, true);
        if (result != null && !result.isRecycled()) {
            dispatcher.notifyBeginLoad(result);
        } else {
            dispatcher.notifyBeginLoad(null);

            LoadRunnable runnable = new LoadRunnable(this.engine, dispatcher);
            Executor taskExecutor = request.executor != null ? request.executor : this.executor;
            // Registered before execute, so cancelMatching can find the task even before a worker
            // thread picks it up.
            LoadDispatcher.addTask(runnable);
            taskExecutor.execute(runnable);
        }

    }
}
