package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Host stand-in for Android's media provider (authority "media"): the external Files table on
 * SQLite, served at MediaStore.Files.getContentUri("external"), Images.Media and Video.Media's
 * EXTERNAL_CONTENT_URI and their /<id> forms. When it is first used it scans the mounted volumes
 * for pictures and videos, as a device's media scanner does at boot; later files come in through
 * MediaScannerConnection.scanFile (HostMediaScanner, the "scan_file" call) or an insert. Size,
 * dates, dimensions, orientation and GPS come from the file and its EXIF; bucket_id and
 * bucket_display_name from its folder. Changes notify the collections' observers.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String SCAN_FILE = "scan_file";
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    /** The store of the test that runs; a new test's store closes the last one's. */
    private static SQLiteDatabase current;
    private SQLiteDatabase db;

    static {
        // The match code is the table's media type (0 for every file), plus 10 for the /<id> form.
        URIS.addURI("media", "external/file", 0);
        URIS.addURI("media", "external/file/#", 10);
        URIS.addURI("media", "external/images/media", 1);
        URIS.addURI("media", "external/images/media/#", 11);
        URIS.addURI("media", "external/video/media", 3);
        URIS.addURI("media", "external/video/media/#", 13);
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                        + " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER,"
                        + " height INTEGER, orientation INTEGER DEFAULT 0, latitude DOUBLE, longitude DOUBLE,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, bookmark INTEGER, description TEXT,"
                        + " category TEXT, duration INTEGER, resolution TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        if (current != null) {
            current.close();
        }
        current = db;
        for (File volume : HostStorage.volumes(getContext()).values()) {
            scan(volume, new HashSet<Integer>());
        }
        return true;
    }

    private static int match(Uri uri) {
        int code = URIS.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return code;
    }

    /** The uri's rows: its media type for the images and video tables, its id for /<id>. */
    private static String where(Uri uri, String selection) {
        int code = match(uri);
        String where = code >= 10 ? "_id=?" : "";
        if (code % 10 != 0) {
            where = DatabaseUtils.concatenateWhere(where, "media_type=" + code % 10);
        }
        return DatabaseUtils.concatenateWhere(where, selection);
    }

    /** The selection's arguments, after the uri's id for /<id>. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (match(uri) < 10) {
            return selectionArgs;
        }
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    private static Uri collection(int mediaType) {
        return mediaType == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mediaType == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : FILES;
    }

    private Set<Integer> mediaTypes(String where, String[] args) {
        Set<Integer> types = new HashSet<>();
        Cursor cursor = db.query(true, "files", new String[]{"media_type"}, where, args, null, null, null, null);
        while (cursor.moveToNext()) {
            types.add(cursor.getInt(0));
        }
        cursor.close();
        return types;
    }

    /** Tells the observers of the Files collection and of each changed media type's collection. */
    private void notifyChange(Set<Integer> mediaTypes) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(FILES, null);
        for (int type : mediaTypes) {
            if (type != 0) {
                resolver.notifyChange(collection(type), null);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        String type = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return type;
    }

    /**
     * Values the caller leaves out come from the file at _data, as a scan gives them; the images
     * and video tables set the media type, and the folder of _data sets the bucket.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        String path = values.getAsString("_data");
        ContentValues row = path != null ? describe(new File(path)) : new ContentValues();
        row.putAll(values);
        if (code % 10 != 0) {
            row.put("media_type", code % 10);
        }
        if (path != null) {
            putBucket(row, new File(path));
        }
        row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("files", null, row);
        if (id < 0) {
            return null;
        }
        Set<Integer> types = new HashSet<>();
        types.add(row.getAsInteger("media_type"));
        notifyChange(types);
        return ContentUris.withAppendedId(collection(code % 10), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        selectionArgs = args(uri, selectionArgs);
        int count = db.update("files", values, where, selectionArgs);
        if (count > 0) {
            notifyChange(mediaTypes(where, selectionArgs));
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        selectionArgs = args(uri, selectionArgs);
        Set<Integer> types = mediaTypes(where, selectionArgs);
        int count = db.delete("files", where, selectionArgs);
        if (count > 0) {
            notifyChange(types);
        }
        return count;
    }

    /** A row's file (its _data), as openInputStream and openOutputStream on its uri give it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return openFileHelper(uri, mode);
    }

    /** "scan_file" with a path: scans it and answers the row's uri under Intent.EXTRA_STREAM. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!SCAN_FILE.equals(method)) {
            return super.call(method, arg, extras);
        }
        Set<Integer> changed = new HashSet<>();
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg), changed));
        if (!changed.isEmpty()) {
            notifyChange(changed);
        }
        return result;
    }

    /**
     * Adds a picture or video not yet in the table, reads a changed one again and drops the rows of
     * files that are gone; a folder is scanned through, except hidden ones, those with .nomedia and
     * Android/data and obb. Returns the row's uri for a media file, else null; the media types of
     * changed rows go into changed.
     */
    private synchronized Uri scan(File file, Set<Integer> changed) {
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            Cursor rows = db.query("files", new String[]{"_data"}, "_data LIKE ?", new String[]{path + "/%"},
                    null, null, null);
            while (rows.moveToNext()) {
                if (!new File(rows.getString(0)).exists()) {
                    scan(new File(rows.getString(0)), changed);
                }
            }
            rows.close();
            File[] children = new File(file, ".nomedia").exists() ? null : file.listFiles();
            for (File child : children != null ? children : new File[0]) {
                String name = child.getName();
                boolean appData = file.getName().equals("Android") && (name.equals("data") || name.equals("obb"));
                if (!name.startsWith(".") && !appData) {
                    scan(child, changed);
                }
            }
            return null;
        }
        Cursor row = db.query("files", new String[]{"_id", "media_type", "_size", "date_modified"}, "_data=?",
                new String[]{path}, null, null, null);
        try {
            if (row.moveToFirst()) {
                long id = row.getLong(0);
                if (!file.exists()) {
                    db.delete("files", "_id=?", new String[]{String.valueOf(id)});
                    changed.add(row.getInt(1));
                    return null;
                }
                // A file changed since its scan is read again; an unchanged one keeps its row as it is.
                if (row.getLong(2) != file.length() || row.getLong(3) != file.lastModified() / 1000) {
                    db.update("files", describe(file), "_id=?", new String[]{String.valueOf(id)});
                    changed.add(row.getInt(1));
                }
                return ContentUris.withAppendedId(collection(row.getInt(1)), id);
            }
        } finally {
            row.close();
        }
        ContentValues values = describe(file);
        int type = values.getAsInteger("media_type");
        if (!file.isFile() || type == 0) {
            return null;
        }
        values.put("date_added", System.currentTimeMillis() / 1000);
        changed.add(type);
        return ContentUris.withAppendedId(collection(type), db.insert("files", null, values));
    }

    /** What a scan reads: names, type and bucket from the path; size, dates, EXIF from the file. */
    private static ContentValues describe(File file) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        int type = mimeType == null ? 0 : mimeType.startsWith("image/") ? 1 : mimeType.startsWith("video/") ? 3 : 0;
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", dot > 0 ? name.substring(0, dot) : name);
        values.put("mime_type", mimeType);
        values.put("media_type", type);
        putBucket(values, file);
        if (file.isFile()) {
            values.put("_size", file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            if (type == 1) {
                readImage(file, values);
            }
        }
        return values;
    }

    /** The bucket is the folder: its lower-case path's hash as id and its name. */
    private static void putBucket(ContentValues values, File file) {
        File folder = file.getAbsoluteFile().getParentFile();
        values.put("bucket_id", folder.getPath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
    }

    /** Width and height from the image; orientation, GPS and the time taken (local) from EXIF. */
    private static void readImage(File file, ContentValues values) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        values.put("width", Math.max(bounds.outWidth, 0));
        values.put("height", Math.max(bounds.outHeight, 0));
        // Read from a stream: ExifInterface on a path asks this very provider for the file first.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            ExifInterface exif = new ExifInterface(in);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            values.put("orientation", orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            float[] latLong = new float[2];
            if (exif.getLatLong(latLong)) {
                values.put("latitude", (double) latLong[0]);
                values.put("longitude", (double) latLong[1]);
            }
            String taken = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (taken == null) {
                taken = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            Date date = taken == null ? null
                    : new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(taken, new ParsePosition(0));
            if (date != null) {
                values.put("datetaken", date.getTime());
            }
        } catch (IOException e) {
            // Without readable EXIF the file's own values stand.
        }
    }
}
