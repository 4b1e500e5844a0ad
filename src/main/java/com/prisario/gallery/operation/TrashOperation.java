/*
 * Removes one media file through DocumentFileManager and, on success, moves the entity from the
 * caller's list into MediaSelectionManager's displayed items; unlike DeleteOperation, it leaves
 * MediaStore untouched. getOldItem returns the item after removal. getPendingItem returns it while
 * it is not removed, so a failed or cancelled batch lists it among the undo items.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;
import android.content.Context;

import com.prisario.common.entity.MediaEntity;
import com.prisario.applock.DocumentFileManager;
import com.prisario.gallery.media.MediaSelectionManager;

import java.util.ArrayList;

public final class TrashOperation extends Operation {
    private boolean removed;
    private ArrayList itemList;
    private Context context;

    public TrashOperation(MediaEntity entity, ArrayList list, Context context) {
        super(entity);
        itemList = list;
        this.context = context;
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        boolean flag = true;
        boolean deleted;
        String filePath = item.getData();
        if (DocumentFileManager.getInstance().removeFile(filePath) == 1) {
            deleted = true;
        } else {
            deleted = false;
        }
        if (deleted) {
            removed = true;
            // The item leaves itemList only after the file removal succeeds, so on failure it
            // stays in the caller's list.
            itemList.remove(item);
            MediaSelectionManager.getInstance().getDisplayedItems().add(item);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final MediaEntity getOldItem() {
        if (removed) {
            return item;
        }
        return null;
    }

    @Override
    public final MediaEntity getPendingItem() {
        if (!removed) {
            return item;
        }
        return null;
    }
}
