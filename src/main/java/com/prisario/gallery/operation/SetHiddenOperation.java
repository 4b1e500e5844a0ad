package com.prisario.gallery.operation;

import android.content.ContentResolver;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.media.MediaFileUtils;

/**
 * Reports no old, new or pending item, so it adds nothing to the OperationResult lists.
 */
public class SetHiddenOperation extends Operation {
    private boolean hidden;

    public SetHiddenOperation(MediaEntity entity, boolean hide) {
        super(entity);
        hidden = hide;
    }

    @Override
    public final boolean execute(ContentResolver resolver) {
        return MediaFileUtils.updateBookmark(resolver, item, hidden);
    }
}
