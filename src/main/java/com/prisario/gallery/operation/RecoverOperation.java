/*
 * Restores one hidden media file. It renames the file back with PathUtils, removes it from the
 * serialized hidden list, moves the entity from the caller's list into MediaSelectionManager's
 * displayed items, and inserts it into MediaStore. getNewItem reports the item once it is
 * restored; otherwise getPendingItem returns it, so a failed or cancelled batch lists it among the
 * undo items.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.HiddenMediaSerializer;
import com.prisario.gallery.media.MediaSelectionManager;

import java.util.ArrayList;

public final class RecoverOperation extends Operation {
    private boolean recovered;
    private ArrayList itemList;

    public RecoverOperation(MediaEntity entity, ArrayList list) {
        super(entity);
        itemList = list;
    }

    @Override
    public final MediaEntity getNewItem() {
        if (recovered) {
            return item;
        }
        return null;
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        boolean flag = true;
        boolean renamed;
        String newPath = PathUtils.buildHiddenPath(item.getData(), false);
        if (newPath == null) {
            renamed = false;
        } else {
            ArrayList list = HiddenMediaSerializer.loadHiddenMedia();
            // contains and remove rely on MediaEntity equality, and the list is saved only when
            // the entity was found.
            if (list != null && list.contains(item)) {
                list.remove(item);
                HiddenMediaSerializer.saveHiddenMedia(list);
            }
            item.setData(newPath);
            renamed = true;
        }
        if (renamed) {
            recovered = true;
            itemList.remove(item);
            MediaSelectionManager.getInstance().getDisplayedItems().add(item);
            if (item.isImage()) {
                // toContentValues is read after setData, so the new MediaStore row uses the
                // restored path.
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.toContentValues());
            } else {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.toContentValues());
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final MediaEntity getPendingItem() {
        if (!recovered) {
            return item;
        }
        return null;
    }
}
