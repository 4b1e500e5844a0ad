/*
 * Hides one media file. It renames the file to a transformed name via PathUtils, records the
 * renamed entity at the head of the serialized hidden-media list, and then removes its MediaStore
 * row. Only when the list save succeeds does getOldItem report the item as removed from the
 * visible gallery.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.MediaStore;

import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.HiddenMediaSerializer;

import java.util.ArrayList;

public final class HideOperation extends Operation {
    private boolean hidden;

    public HideOperation(MediaEntity entity) {
        super(entity);
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        boolean added;
        boolean flag = true;
        String hiddenPath = PathUtils.buildHiddenPath(item.getData(), true);
        if (hiddenPath == null) {
            added = false;
        } else {
            // The entity's path is updated before saving, so the stored list holds the hidden
            // location rather than the original one.
            item.setData(hiddenPath);
            ArrayList list = HiddenMediaSerializer.loadHiddenMedia();
            if (list == null) {
                list = new ArrayList();
            }
            // Inserting at index 0 puts the most recently hidden item first.
            list.add(0, item);
            added = HiddenMediaSerializer.saveHiddenMedia(list);
        }
        if (added) {
            hidden = true;
            if (item.isImage()) {
                resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
            } else {
                resolver.delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final MediaEntity getOldItem() {
        if (hidden) {
            return item;
        }
        return null;
    }
}
