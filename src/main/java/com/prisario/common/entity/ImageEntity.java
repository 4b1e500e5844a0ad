/*
 * Models an image row from the media store: it adds an orientation value to the shared MediaEntity
 * fields, reading it from and writing it to the "orientation" column.
 */
package com.prisario.common.entity;

import android.content.ContentValues;
import android.database.Cursor;

public final class ImageEntity extends MediaEntity {
    /**
     * Takes the place of the base rotation field for images; getRotation and setRotation are
     * overridden to use it, so the inherited rotation stays unused here.
     */
    private int orientation;

    @Override
    public final int getRotation() {
        return this.orientation;
    }

    @Override
    public final void setRotation(int rotation) {
        this.orientation = rotation;
    }

    @Override
    public final void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // Runs after the base read, so this cursor must also contain the "orientation" column.
        this.orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
    }

    @Override
    public final boolean isImage() {
        return true;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("orientation", Integer.valueOf(this.orientation));
        return values;
    }

    /**
     * Copies every persisted field plus orientation; group, time and isSelected are not carried
     * over, so a copy starts unselected with group 0 and null time.
     */
    @Override
    public final MediaEntity copy() {
        ImageEntity imageEntity = new ImageEntity();
        imageEntity.setId(getId());
        imageEntity.setMimeType(getMimeType());
        imageEntity.setSize(getSize());
        imageEntity.setTitle(getTitle());
        imageEntity.setLatitude(getLatitude());
        imageEntity.setLongitude(getLongitude());
        imageEntity.setData(getData());
        imageEntity.setDisplayName(getDisplayName());
        imageEntity.setDateTaken(getDateTaken());
        imageEntity.setWidth(getWidth());
        imageEntity.setHeight(getHeight());
        imageEntity.setBucketId(getBucketId());
        imageEntity.setBucketName(getBucketName());
        imageEntity.setCollectTime(getCollectTime());
        imageEntity.setAddress(getAddress());
        imageEntity.orientation = this.orientation;
        return imageEntity;
    }
}
