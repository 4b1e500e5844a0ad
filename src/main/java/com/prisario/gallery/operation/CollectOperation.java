/*
 * Sets or clears the bookmark flag of one media item. It passes the item and the flag given at
 * construction to MediaFileUtils.updateBookmark, and that call's result becomes the operation's
 * result.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.media.MediaFileUtils;

public class CollectOperation extends Operation {
    private boolean collected;

    public CollectOperation(MediaEntity entity, boolean collected) {
        super(entity);
        this.collected = collected;
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        return MediaFileUtils.updateBookmark(resolver, item, collected);
    }
}
