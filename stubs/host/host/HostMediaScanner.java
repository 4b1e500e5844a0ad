package host;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the media scanner behind MediaScannerConnection.scanFile: each path (a file,
 * or a folder scanned through) goes into the MediaStore stand-in, and the callback gets the path
 * with its row's uri, or null when it is no picture or video. It answers on the calling thread.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Bundle result = path == null ? null : context.getContentResolver().call(
                    MediaStore.Files.getContentUri("external"), MediaStoreProvider.SCAN_FILE, path, null);
            if (callback != null) {
                callback.onScanCompleted(path, result == null ? null : (Uri) result.getParcelable(Intent.EXTRA_STREAM));
            }
        }
    }
}
