/*
 * Base for single-item gallery actions. execute does the work and returns success. The three item
 * getters return null by default and let OperationHandler gather removed, added and undo items
 * after a batch.
 */
package com.prisario.gallery.operation;

import android.content.ContentResolver;

import com.prisario.common.entity.MediaEntity;

public abstract class Operation {
    protected MediaEntity item;

    public Operation(MediaEntity entity) {
        item = entity;
    }

    public abstract boolean execute(ContentResolver resolver);

    public MediaEntity getOldItem() {
        return null;
    }

    public MediaEntity getNewItem() {
        return null;
    }

    public MediaEntity getPendingItem() {
        return null;
    }
}
