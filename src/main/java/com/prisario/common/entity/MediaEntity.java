/*
 * Shared model of one media-store row, image or video. fromCursor picks the subclass from the
 * media_type column and fills the fields through readFromCursor, which subclasses extend.
 * toContentValues goes the other way, producing column values for writing the entity back, and
 * copy duplicates it. On read, missing album names and addresses are replaced by marker strings,
 * and the address travels inside the description column behind an "ADDR:" prefix. Identity for
 * equals and hashCode is the file path held in data.
 */
package com.prisario.common.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.prisario.applock.StringUtils;

public abstract class MediaEntity {
    /**
     * Location text parsed from the description column, or "unknow_address" when none is stored.
     */
    private String address;
    /**
     * Value of the bookmark column; a positive value counts as collected (see hasCollectTime).
     */
    private long collectTime;
    private int bucketId;
    private String bucketName;
    private String data;
    private long dateTaken;
    private String displayName;
    /**
     * group and time are set only through their setters; they are never read from a cursor or
     * written to ContentValues.
     */
    private int group;
    private long id;
    private double latitude;
    private double longitude;
    private String mimeType;
    /**
     * Used by VideoEntity; ImageEntity overrides the accessors with its own orientation field.
     */
    private int rotation;
    private int size;
    private String time;
    private String title;
    /**
     * Plays no part in equality, copying or persistence.
     */
    public boolean isSelected = false;
    private int width;
    private int height;

    public static MediaEntity fromCursor(Cursor cursor) {
        // A media_type of 3 builds a VideoEntity; any other value builds an ImageEntity, so
        // unexpected types are read as images.
        MediaEntity entity = 3 == cursor.getInt(cursor.getColumnIndex("media_type")) ? new VideoEntity() : new ImageEntity();
        entity.readFromCursor(cursor);
        return entity;
    }

    /**
     * Placeholder image with marker text for album and address and an empty, non-null path; all
     * other fields keep their defaults.
     */
    public static MediaEntity createUnknown() {
        MediaEntity imageEntity = new ImageEntity();
        imageEntity.bucketName = "Unknown";
        imageEntity.address = "Unknown";
        imageEntity.data = "";
        return imageEntity;
    }

    public int getRotation() {
        return this.rotation;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setId(long id) {
        this.id = id;
    }

    protected void readFromCursor(Cursor cursor) {
        // Only the bookmark read below is guarded; every other column here is read without checks.
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        this.size = cursor.getInt(cursor.getColumnIndex("_size"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        this.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        this.data = cursor.getString(cursor.getColumnIndex("_data"));
        this.displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
        this.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
        this.width = cursor.getInt(cursor.getColumnIndex("width"));
        this.height = cursor.getInt(cursor.getColumnIndex("height"));
        this.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        // A null album name becomes the marker "unknow_album", which toContentValues writes back
        // unchanged.
        this.bucketName = bucketName == null ? "unknow_album" : bucketName;
        long bookmark = 0;
        try {
            // Any exception, such as a cursor lacking this column, leaves collectTime at 0, which
            // hasCollectTime treats as not collected.
            bookmark = cursor.getLong(cursor.getColumnIndex("bookmark"));
        } catch (Exception e) {
        }
        this.collectTime = bookmark;
        // The address is stored in the description column behind an "ADDR:" prefix
        String description = cursor.getString(cursor.getColumnIndex("description"));
        if (description == null || !description.startsWith("ADDR:")) {
            description = null;
        } else {
            // substring(5) drops the five-character prefix, so "ADDR:abc" gives "abc"; a
            // description without the prefix, or a null one, gives the marker "unknow_address".
            description = description.substring(5);
        }
        this.address = description == null ? "unknow_address" : description;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public boolean isImage() {
        return false;
    }

    /**
     * No _id and no rotation are written; subclasses add their own columns to this map.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mime_type", this.mimeType);
        contentValues.put("_size", Integer.valueOf(this.size));
        contentValues.put("title", this.title);
        contentValues.put("latitude", Double.valueOf(this.latitude));
        contentValues.put("longitude", Double.valueOf(this.longitude));
        contentValues.put("_data", this.data);
        contentValues.put("_display_name", this.displayName);
        contentValues.put("datetaken", Long.valueOf(this.dateTaken));
        contentValues.put("width", Integer.valueOf(this.width));
        contentValues.put("height", Integer.valueOf(this.height));
        contentValues.put("bucket_id", Integer.valueOf(this.bucketId));
        contentValues.put("bucket_display_name", this.bucketName);
        contentValues.put("bookmark", Long.valueOf(this.collectTime));
        // Reverse of the read in readFromCursor: address "abc" is stored as "ADDR:abc", while a
        // blank address or the unknown marker stores an empty description, which reads back as
        // "unknow_address".
        if (StringUtils.isBlank(this.address) || "unknow_address".equals(this.address)) {
            contentValues.put("description", "");
        } else {
            contentValues.put("description", "ADDR:" + this.address);
        }
        return contentValues;
    }

    public final void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public final void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Subclasses return a new entity of their own type with the persisted fields copied.
     */
    public abstract MediaEntity copy();

    public final void setGroup(int group) {
        this.group = group;
    }

    public final void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public final long getId() {
        return this.id;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setData(String data) {
        this.data = data;
    }

    /**
     * Only class and data are compared; an image and a video with the same path are not equal, and
     * two entries with null data are. hashCode follows data alone.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else if (obj != null) {
            if (getClass() == obj.getClass()) {
                MediaEntity other = (MediaEntity) obj;
                if (this.data == null) {
                    equal = other.data == null;
                } else {
                    equal = this.data.equals(other.data);
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return this.data == null ? 0 : this.data.hashCode();
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getBucketId() {
        return this.bucketId;
    }

    public final String getBucketName() {
        return this.bucketName;
    }

    public final String getData() {
        return this.data;
    }

    /**
     * Zero or a negative value, including the default when no bookmark was read, means not
     * collected.
     */
    public final boolean hasCollectTime() {
        return this.collectTime > 0;
    }

    public final long getCollectTime() {
        return this.collectTime;
    }

    public final String getTime() {
        return this.time;
    }

    public final int getGroup() {
        return this.group;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        // Leaves out width, height, dateTaken and rotation.
        return "ParentEntity [id=" + this.id + ", mimeType=" + this.mimeType + ", size=" + this.size + ", title="
                + this.title + ", displayName=" + this.displayName + ", latitude=" + this.latitude + ", longitude="
                + this.longitude + ", bucketId=" + this.bucketId + ", bucketName=" + this.bucketName + ", data="
                + this.data + ", time=" + this.time + ", address=" + this.address + ", collectTime=" + this.collectTime
                + ", group=" + this.group + ", isSelected=" + this.isSelected + "]";
    }

    public final int getHeight() {
        return this.height;
    }

    public final long getDateTaken() {
        return this.dateTaken;
    }
}
