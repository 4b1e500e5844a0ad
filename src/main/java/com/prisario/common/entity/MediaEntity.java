package com.prisario.common.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.prisario.applock.StringUtils;

/**
 * Base of image and video entries. Entries are equal by file path (data) and concrete class only.
 */
public abstract class MediaEntity {
    private String address;
    private long collectTime;
    private int bucketId;
    private String bucketName;
    private String data;
    private long dateTaken;
    private String displayName;
    private int group;
    private long id;
    private double latitude;
    private double longitude;
    private String mimeType;
    private int rotation;
    private int size;
    private String time;
    private String title;
    public boolean isSelected = false;
    private int width;
    private int height;

    public static MediaEntity fromCursor(Cursor cursor) {
        // media_type 3 gives a VideoEntity; every other value, including unexpected ones, gives an
        // ImageEntity.
        MediaEntity imageEntity = 3 == cursor.getInt(cursor.getColumnIndex("media_type")) ? new VideoEntity() : new ImageEntity();
        imageEntity.readFromCursor(cursor);
        return imageEntity;
    }

    public static MediaEntity createUnknown() {
        // Placeholder entry: an image with an empty path and "Unknown" bucket name and address.
        MediaEntity imageEntity = new ImageEntity();
        imageEntity.bucketName = "Unknown";
        imageEntity.address = "Unknown";
        imageEntity.data = "";
        return imageEntity;
    }

    /**
     * ImageEntity overrides this pair, so the base field is only used by VideoEntity, and neither
     * copy() nor toContentValues carries it.
     */
    public int getRotation() {
        return this.rotation;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public void setRotation(int i) {
        this.rotation = i;
    }

    public final void setId(long j) {
        this.id = j;
    }

    /**
     * Every column read here except bookmark must be in the cursor's projection.
     */
    protected void readFromCursor(Cursor cursor) {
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
        String string = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        // A null bucket name is stored as the marker "unknow_album", spelled as it stands.
        this.bucketName = string == null ? "unknow_album" : string;
        long j = 0;
        // Any exception while reading bookmark leaves collectTime at 0, which hasCollectTime()
        // treats as not collected.
        try {
            j = cursor.getLong(cursor.getColumnIndex("bookmark"));
        } catch (Exception e) {
        }
        this.collectTime = j;
        // The address is stored in the description column behind an "ADDR:" prefix
        String string2 = cursor.getString(cursor.getColumnIndex("description"));
        // The prefix is 5 characters, so "ADDR:Paris" gives "Paris"; null or any other description
        // gives "unknow_address".
        if (string2 == null || !string2.startsWith("ADDR:")) {
            string2 = null;
        } else {
            string2 = string2.substring(5);
        }
        this.address = string2 == null ? "unknow_address" : string2;
    }

    public final void setMimeType(String str) {
        this.mimeType = str;
    }

    public final void setLongitude(double d) {
        this.longitude = d;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setCollectTime(long j) {
        this.collectTime = j;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public boolean isImage() {
        return false;
    }

    /**
     * _id is not written, so these values do not carry the row's identity.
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
        // Mirror of readFromCursor: a blank or "unknow_address" address writes an empty
        // description, which reads back as "unknow_address"; otherwise "Paris" is written as
        // "ADDR:Paris".
        if (StringUtils.isBlank(this.address) || "unknow_address".equals(this.address)) {
            contentValues.put("description", "");
        } else {
            contentValues.put("description", "ADDR:" + this.address);
        }
        return contentValues;
    }

    public final void setBucketId(int i) {
        this.bucketId = i;
    }

    public final void setDateTaken(long j) {
        this.dateTaken = j;
    }

    public final void setDisplayName(String str) {
        this.displayName = str;
    }

    public abstract MediaEntity copy();

    public final void setGroup(int i) {
        this.group = i;
    }

    public final void setBucketName(String str) {
        this.bucketName = str;
    }

    public final long getId() {
        return this.id;
    }

    public final void setWidth(int i) {
        this.width = i;
    }

    public final void setData(String str) {
        this.data = str;
    }

    /**
     * Only class and data are compared; an image and a video with the same path are not equal, and
     * two entries with null data are. hashCode follows data alone.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            z = true;
        } else if (obj != null) {
            if (getClass() == obj.getClass()) {
                MediaEntity obj2 = (MediaEntity) obj;
                if (this.data == null) {
                    z = obj2.data == null;
                } else {
                    z = this.data.equals(obj2.data);
                }
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.data == null ? 0 : this.data.hashCode();
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setHeight(int i) {
        this.height = i;
    }

    public final void setTime(String str) {
        this.time = str;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setAddress(String str) {
        this.address = str;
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
     * Only a positive collectTime counts; 0 or a negative value means not collected.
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
