/*
 * Deletes one media file through DocumentFileManager and, only when that removal succeeds, drops
 * the matching MediaStore row so the gallery stops listing it. The success flag is kept so that
 * getOldItem can report the item as removed after execute has run.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.MediaStore;

import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.DocumentFileManager;

public final class DeleteOperation extends Operation {
    private boolean deleted;

    public DeleteOperation(MediaEntity entity) {
        super(entity);
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        boolean removed;
        // removeFile signals success with 1; any other value counts as failure and leaves the
        // MediaStore row untouched.
        if (DocumentFileManager.getInstance().removeFile(item.getData()) == 1) {
            removed = true;
        } else {
            removed = false;
        }
        deleted = removed;
        if (deleted) {
            if (item.isImage()) {
                resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
            } else {
                resolver.delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
            }
        }
        return deleted;
    }

    @Override
    public final MediaEntity getOldItem() {
        if (deleted) {
            return item;
        }
        return null;
    }
}
