/*
 * Models a video row from the media store: it adds category, duration and resolution to the shared
 * MediaEntity fields, reading them from and writing them to columns of the same names. Rotation is
 * not overridden, so videos use the base field, which is never read from a cursor or persisted.
 */
package com.prisario.common.entity;

import android.content.ContentValues;
import android.database.Cursor;

public final class VideoEntity extends MediaEntity {
    private String category;
    private int duration;
    private String resolution;

    @Override
    protected final void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // These three columns are read without checks, after the base fields.
        this.category = cursor.getString(cursor.getColumnIndex("category"));
        this.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        this.resolution = cursor.getString(cursor.getColumnIndex("resolution"));
    }

    @Override
    public final boolean isImage() {
        return false;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("category", this.category);
        // Duration is stored as an int, matching how readFromCursor reads it.
        values.put("duration", Integer.valueOf(this.duration));
        values.put("resolution", this.resolution);
        return values;
    }

    /**
     * Copies the persisted fields and the three video fields; group, time, isSelected and the
     * inherited rotation are not carried over, so a copy starts unselected with rotation 0.
     */
    @Override
    public final MediaEntity copy() {
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setId(getId());
        videoEntity.setMimeType(getMimeType());
        videoEntity.setSize(getSize());
        videoEntity.setTitle(getTitle());
        videoEntity.setLatitude(getLatitude());
        videoEntity.setLongitude(getLongitude());
        videoEntity.setData(getData());
        videoEntity.setDisplayName(getDisplayName());
        videoEntity.setDateTaken(getDateTaken());
        videoEntity.setWidth(getWidth());
        videoEntity.setHeight(getHeight());
        videoEntity.setBucketId(getBucketId());
        videoEntity.setBucketName(getBucketName());
        videoEntity.setCollectTime(getCollectTime());
        videoEntity.setAddress(getAddress());
        videoEntity.category = this.category;
        videoEntity.duration = this.duration;
        videoEntity.resolution = this.resolution;
        return videoEntity;
    }
}
