/*
 * Converts the hidden-media list to and from a JSON array kept by HideFileStore. loadHiddenMedia
 * reads the stored text, rebuilds an ImageEntity or VideoEntity for each object, and passes the
 * list through MediaGrouper.sortAndNumberByFolder. saveHiddenMedia writes one object per
 * MediaEntity. Key names must stay identical in both methods, because the loader reads exactly the
 * keys the saver writes.
 */
package com.prisario.applock;

import android.util.Log;

import com.prisario.gallery.media.MediaGrouper;
import com.prisario.common.entity.ImageEntity;
import com.prisario.common.entity.MediaEntity;
import com.prisario.common.entity.VideoEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HiddenMediaSerializer {

    /**
     * Returns null when no data is stored or any entry fails to parse; one bad entry discards the
     * whole list rather than being skipped.
     */
    public static ArrayList loadHiddenMedia() {
        String hideData = HideFileStore.readHideData();
        if (hideData != null) {
            try {
                ArrayList list = new ArrayList();
                JSONArray jsonArray = new JSONArray(hideData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // isImage, _id, orientation, size, bucketId, width and height are read with
                    // getters that throw when the key is missing, so they are required; every
                    // other key is guarded by has.
                    boolean isImage = jsonObject.getBoolean("isImage");
                    MediaEntity fileEntity = null;
                    if (isImage) {
                        fileEntity = new ImageEntity();
                    } else {
                        fileEntity = new VideoEntity();
                    }
                    fileEntity.setId(jsonObject.getInt("_id"));
                    fileEntity.setRotation(jsonObject.getInt("orientation"));
                    if (jsonObject.has("name")) {
                        fileEntity.setDisplayName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("title")) {
                        fileEntity.setTitle(jsonObject.getString("title"));
                    }
                    if (jsonObject.has("time")) {
                        fileEntity.setTime(jsonObject.getString("time"));
                    }
                    fileEntity.setSize(jsonObject.getInt("size"));
                    if (jsonObject.has("path")) {
                        fileEntity.setData(jsonObject.getString("path"));
                    }
                    fileEntity.setBucketId(jsonObject.getInt("bucketId"));
                    if (jsonObject.has("bucketName")) {
                        fileEntity.setBucketName(jsonObject.getString("bucketName"));
                    }
                    if (jsonObject.has("mimeType")) {
                        fileEntity.setMimeType(jsonObject.getString("mimeType"));
                    }
                    if (jsonObject.has("datetaken")) {
                        // datetaken is read as a long, so timestamps beyond int range survive the
                        // round trip.
                        fileEntity.setDateTaken(jsonObject.getLong("datetaken"));
                    }
                    if (jsonObject.has("latitude")) {
                        fileEntity.setLatitude(jsonObject.getDouble("latitude"));
                    }
                    if (jsonObject.has("longitude")) {
                        fileEntity.setLongitude(jsonObject.getDouble("longitude"));
                    }
                    if (jsonObject.has("address")) {
                        fileEntity.setAddress(jsonObject.getString("address"));
                    }
                    fileEntity.setWidth(jsonObject.getInt("width"));
                    fileEntity.setHeight(jsonObject.getInt("height"));
                    list.add(fileEntity);
                }
                // Returns MediaGrouper's result rather than the raw parsed list.
                return MediaGrouper.sortAndNumberByFolder(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the whole list and replaces any earlier data. A null list returns false without
     * touching the file, while an empty list stores [].
     */
    public static boolean saveHiddenMedia(ArrayList list) {
        if (list == null) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // Every element must be a MediaEntity, or this cast throws a ClassCastException,
                // which is not caught here.
                MediaEntity item = (MediaEntity) list.get(i);
                JSONObject jsonObject = new JSONObject();
                // JSONObject.put with a null value removes the key, so null names, paths or
                // addresses are stored as missing keys, which the loader's has checks skip.
                jsonObject.put("_id", item.getId());
                jsonObject.put("orientation", item.getRotation());
                jsonObject.put("mimeType", item.getMimeType());
                jsonObject.put("isImage", item.isImage());
                jsonObject.put("name", item.getDisplayName());
                jsonObject.put("title", item.getTitle());
                jsonObject.put("time", item.getTime());
                jsonObject.put("size", item.getSize());
                jsonObject.put("path", item.getData());
                jsonObject.put("bucketId", item.getBucketId());
                jsonObject.put("bucketName", item.getBucketName());
                jsonObject.put("width", item.getWidth());
                jsonObject.put("height", item.getHeight());
                jsonObject.put("datetaken", item.getDateTaken());
                jsonObject.put("latitude", item.getLatitude());
                jsonObject.put("longitude", item.getLongitude());
                jsonObject.put("address", item.getAddress());
                jsonArray.put(jsonObject);
            }
            // Logs only the number of entries, never their paths or location.
            Log.e("size", "" + jsonArray.length());
            // Returns whatever HideFileStore reports; a JSONException while building the array
            // returns false.
            return HideFileStore.writeHideData(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return false;
    }
}
