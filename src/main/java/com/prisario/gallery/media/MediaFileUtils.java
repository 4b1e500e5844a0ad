/*
 * Static helpers for album folders under GalleryPaths.albumDir and for keeping a media entity's
 * bookmark in step with the media store.
 */
package com.prisario.gallery.media;

import android.content.ContentResolver;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.operation.GalleryPaths;

import java.io.File;

public final class MediaFileUtils {
    public static File subDirectory(String path) {
        return new File(GalleryPaths.albumDir, path + File.separator);
    }

    public static void clearDirectories() {
        File[] directories = (new File(GalleryPaths.albumDir)).listFiles(new DirectoryFilter());
        // listFiles returns null when the album path is not a directory or cannot be read, and
        // this check then makes the method do nothing.
        if (directories != null && directories.length != 0) {
            for (File directory : directories) {
                if (directory.isDirectory()) {
                    // File.delete removes only empty directories, so folders that still hold files
                    // are left in place.
                    directory.delete();
                }
            }
        }
    }

    /**
     * Writes the bookmark, then mirrors it on the entity. Returns whether the entity's state
     * matches collected, even if the update failed.
     */
    public static boolean updateBookmark(ContentResolver resolver, MediaEntity entity, boolean collected) {
        boolean val;
        val = MediaStoreHelper.setBookmark(resolver, entity.getId(), collected);
        if (val) {
            entity.setCollectTime(collected ? System.currentTimeMillis() : 0L);
        }
        val = collected == entity.hasCollectTime();

        return val;
    }
}
