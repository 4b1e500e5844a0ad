package com.lb.library.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.lb.library.IoUtils;
import com.lb.library.Md5Utils;
import com.lb.library.RemovalFilter;
import com.lb.library.image.CacheFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps by request key: an LRU in memory bounded in bytes, and optionally an LRU on disk. Disk
 * files are named by the key's MD5; a journal beside them (added or removed, key) keeps the keys,
 * so that removal by key works on disk too.
 */
public final class ImageCache {
    private final LruCache<String, com.lb.library.image.ImageCache> memory;
    private final long diskBytes;
    private final File dir;
    private final File journal;
    /**
     * Disk keys in access order, with their file lengths. Guarded by itself.
     */
    private final LinkedHashMap<String, Long> index = new LinkedHashMap<String, Long>(16, 0.75f, true);
    private long diskUsed;

    /**
     * No disk cache when diskDir is null or diskBytes is 0.
     */
    public ImageCache(int memBytes, long diskBytes, String diskDir, String cacheName) {
        memory = new LruCache<String, com.lb.library.image.ImageCache>(Math.max(1, memBytes)) {
            @Override
            protected int sizeOf(String key, com.lb.library.image.ImageCache value) {
                return value.bitmap.getByteCount();
            }
        };
        this.diskBytes = diskBytes;
        dir = diskDir == null || diskBytes <= 0 ? null : new File(diskDir);
        journal = dir == null ? null : new File(dir, cacheName);
        if (dir != null) {
            readJournal();
        }
    }

    public Bitmap getFromMemory(String key) {
        com.lb.library.image.ImageCache entry = memory.get(key);
        return entry == null ? null : entry.bitmap;
    }

    /**
     * The tag is what a CacheFilter later sees.
     */
    public void putToMemory(String key, Bitmap bitmap, Object tag) {
        memory.put(key, new com.lb.library.image.ImageCache(bitmap, tag));
    }

    public Bitmap getFromDisk(String key) {
        if (dir == null) {
            return null;
        }
        synchronized (index) {
            if (index.get(key) == null) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(file(key).getPath());
    }

    /**
     * Bitmaps with alpha are kept as PNG, the others as JPEG. The least recently used files go
     * once the size is over.
     */
    public void putToDisk(String key, Bitmap bitmap) {
        if (dir == null) {
            return;
        }
        File file = file(key);
        OutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            IoUtils.closeQuietly(out);
        }
        synchronized (index) {
            Long old = index.put(key, file.length());
            diskUsed += file.length() - (old == null ? 0 : old);
            writeJournal(true, key);
            Iterator<Map.Entry<String, Long>> it = index.entrySet().iterator();
            while (diskUsed > diskBytes && it.hasNext()) {
                drop(it, it.next());
            }
        }
    }

    /**
     * A CacheFilter is given the memory entries. Any other filter is given the keys, in memory and,
     * with removeDisk, on disk.
     */
    public void remove(RemovalFilter filter, boolean removeDisk) {
        boolean entries = filter instanceof CacheFilter;
        for (Map.Entry<String, com.lb.library.image.ImageCache> e : memory.snapshot().entrySet()) {
            if (filter.canRemove(entries ? e.getValue() : e.getKey())) {
                memory.remove(e.getKey());
            }
        }
        if (removeDisk && dir != null && !entries) {
            synchronized (index) {
                Iterator<Map.Entry<String, Long>> it = index.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> e = it.next();
                    if (filter.canRemove(e.getKey())) {
                        drop(it, e);
                    }
                }
            }
        }
    }

    private File file(String key) {
        return new File(dir, Md5Utils.md5(key));
    }

    private void drop(Iterator<Map.Entry<String, Long>> it, Map.Entry<String, Long> e) {
        file(e.getKey()).delete();
        diskUsed -= e.getValue();
        it.remove();
        writeJournal(false, e.getKey());
    }

    /**
     * Loads the keys, then writes the journal again with only those whose files still exist.
     */
    private void readJournal() {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(journal)));
            while (true) {
                boolean added = in.readBoolean();
                String key = in.readUTF();
                if (added) {
                    index.put(key, 0L);
                } else {
                    index.remove(key);
                }
            }
        } catch (IOException e) {
            // The end of the journal, or no journal yet.
        } finally {
            IoUtils.closeQuietly(in);
        }
        DataOutputStream out = null;
        try {
            dir.mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(journal)));
            for (Iterator<Map.Entry<String, Long>> it = index.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> e = it.next();
                File file = file(e.getKey());
                if (file.isFile()) {
                    e.setValue(file.length());
                    diskUsed += file.length();
                    out.writeBoolean(true);
                    out.writeUTF(e.getKey());
                } else {
                    it.remove();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private void writeJournal(boolean added, String key) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(journal, true));
            out.writeBoolean(added);
            out.writeUTF(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
